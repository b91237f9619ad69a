package com.garvevel.parent.qpass.util;

/**
 * Receiver of a service reply: DefaultService parses objectData as getModelClass() and hands it to
 * dataUpdated, with fromCache true when the locally stored copy stood in for a failed request.
 */
public interface DataHandler<T> {
    void dataUpdated(T data, boolean fromCache);

    void dataUpdateError();

    Class<T> getModelClass();
}
