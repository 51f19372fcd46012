// Stand-in for the MSA OAID SDK's listener type: the SDK hands it the ids it found.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {

    void onSupport(IdSupplier idSupplier);
}
