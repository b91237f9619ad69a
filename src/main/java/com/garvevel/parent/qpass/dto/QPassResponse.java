package com.garvevel.parent.qpass.dto;

import com.google.gson.JsonElement;

/**
 * Envelope of every service reply; objectData is re-read as the screen's model class.
 */
public class QPassResponse {
    public JsonElement objectData;
}
