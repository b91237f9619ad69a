package com.garvevel.parent.qpass.dto;

/**
 * Field names follow the server's keys as spelled (diverName, pickpuTime, not for notes).
 */
public class TransportInfo {
    public boolean enrolled;
    public String droppoint;
    public String rout;
    public String diverName;
    public String driverPhone;
    public String helperName;
    public String helperPhone;
    public String pickpuTime;
    public String dropTime;
    public String vehicleNO;
    public String startTimeAtScl;
    public String not;
}
