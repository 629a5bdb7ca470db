// Stand-in for the MSA OAID SDK's listener, which no registry serves (see MdidSdkHelper). The project only
// proxies it; the second argument is the id supplier.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
