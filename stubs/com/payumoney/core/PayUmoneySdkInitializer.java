// Stand-in for PayUmoneySdkInitializer of the PayUmoney SDK (billing, not served): holds the payment
// parameters that PaymentActivity builds and hands to PayUmoneyFlowManager.
package com.payumoney.core;

import java.util.HashMap;

public class PayUmoneySdkInitializer {

    public static class PaymentParam {
        private final HashMap<String, String> params;

        PaymentParam(HashMap<String, String> params) {
            this.params = params;
        }

        public void setMerchantHash(String merchantHash) {
            params.put("hash", merchantHash);
        }

        public HashMap<String, String> getParams() {
            return params;
        }

        public static class Builder {
            private final HashMap<String, String> params = new HashMap<String, String>();

            public Builder setAmount(String amount) {
                return set("amount", amount);
            }

            public Builder setTxnId(String txnId) {
                return set("txnid", txnId);
            }

            public Builder setPhone(String phone) {
                return set("phone", phone);
            }

            public Builder setProductName(String productName) {
                return set("productinfo", productName);
            }

            public Builder setFirstName(String firstName) {
                return set("firstname", firstName);
            }

            public Builder setEmail(String email) {
                return set("email", email);
            }

            public Builder setsUrl(String sUrl) {
                return set("surl", sUrl);
            }

            public Builder setfUrl(String fUrl) {
                return set("furl", fUrl);
            }

            public Builder setUdf1(String udf) {
                return set("udf1", udf);
            }

            public Builder setUdf2(String udf) {
                return set("udf2", udf);
            }

            public Builder setUdf3(String udf) {
                return set("udf3", udf);
            }

            public Builder setUdf4(String udf) {
                return set("udf4", udf);
            }

            public Builder setUdf5(String udf) {
                return set("udf5", udf);
            }

            public Builder setUdf6(String udf) {
                return set("udf6", udf);
            }

            public Builder setUdf7(String udf) {
                return set("udf7", udf);
            }

            public Builder setUdf8(String udf) {
                return set("udf8", udf);
            }

            public Builder setUdf9(String udf) {
                return set("udf9", udf);
            }

            public Builder setUdf10(String udf) {
                return set("udf10", udf);
            }

            public Builder setIsDebug(boolean debug) {
                return set("debug", String.valueOf(debug));
            }

            public Builder setKey(String key) {
                return set("key", key);
            }

            public Builder setMerchantId(String merchantId) {
                return set("merchantId", merchantId);
            }

            public PaymentParam build() {
                return new PaymentParam(new HashMap<String, String>(params));
            }

            private Builder set(String name, String value) {
                params.put(name, value);
                return this;
            }
        }
    }
}
