/*
 * Wraps a list of Remark entries; the list starts empty, not null.
 */
package com.garvevel.parent.qpass.dto;

import java.util.ArrayList;
import java.util.List;

public class Remarks {
    public List<Remark> remarks = new ArrayList<Remark>();
}
