/*
 * Models a response with a CMD header of command, device and id, a success flag, a message, an
 * inspection report string, a list of CheckVo rows and a report code. The nested Data,
 * DeviceListItem and Properties types describe a payload of testing items and devices identified
 * by serial number. The nested classes are inner, not static, so each instance needs an enclosing
 * SocketResponse.
 */
package com.ralsavex.huntertools.vo;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class SocketResponse {

    /**
     * The field CMD shares its name with the nested type CMD; in an expression the name means the
     * field, and in a type position it means the class.
     */
    public CMD CMD;
    public boolean Success;
    public String Message;
    public String InspectionReprot;
    public ArrayList<CheckVo> TestingItems;
    public int ReportCode;

    /**
     * Prints only CMD, Success and Message; InspectionReprot, TestingItems and ReportCode are left
     * out.
     */
    @Override
    public String toString() {
        return "SocketResponse{" +
                "CMD=" + CMD +
                ", Success=" + Success +
                ", Message='" + Message + '\'' +
                '}';
    }

    @Keep
    public class CMD {
        public String CMD;
        public String Device;
        public String ID;

        @Override
        public String toString() {
            return "CMD{" +
                    "CMD='" + CMD + '\'' +
                    ", Device='" + Device + '\'' +
                    ", ID='" + ID + '\'' +
                    '}';
        }
    }

    @Keep
    public class Properties {
        public String SerialNumber;

        @Override
        public String toString() {
            return "Properties{" +
                    "SerialNumber='" + SerialNumber + '\'' +
                    '}';
        }
    }

    @Keep
    public class DeviceListItem {
        public Properties Properties;

        @Override
        public String toString() {
            return "DeviceListItem{" +
                    "Properties=" + Properties +
                    '}';
        }
    }

    /**
     * Data has its own TestingItems list, separate from the top-level TestingItems field.
     */
    @Keep
    public class Data {
        public ArrayList<CheckVo> TestingItems;
        public ArrayList<DeviceListItem> DeviceList;

        @Override
        public String toString() {
            return "Data{" +
                    "TestingItems=" + TestingItems +
                    ", DeviceList=" + DeviceList +
                    '}';
        }
    }
}
