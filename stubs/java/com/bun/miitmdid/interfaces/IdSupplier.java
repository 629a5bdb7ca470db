// Stand-in for the MSA OAID SDK's id supplier (see MdidSdkHelper); the project reads it by reflection.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();

    boolean isLimited();
}
