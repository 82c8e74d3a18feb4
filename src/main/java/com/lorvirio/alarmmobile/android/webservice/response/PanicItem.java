package com.lorvirio.alarmmobile.android.webservice.response;

import com.lorvirio.alarmmobile.android.businessobject.PanicTypeEnum;

/**
 * A panic button the panel offers (police, fire, medical...), with its label.
 */
public class PanicItem {
    private PanicTypeEnum mPanicTypeEnum;
    private String mPanicDescription;

    public PanicTypeEnum getPanicTypeEnum() {
        return mPanicTypeEnum;
    }

    /**
     * Takes the panic type id sent by the server.
     */
    public void setPanicType(int panicTypeId) {
        // Only the converted enum is stored, so the raw id cannot be read back.
        mPanicTypeEnum = PanicTypeEnum.fromPanicTypeId(panicTypeId);
    }

    public String getPanicDescription() {
        return mPanicDescription;
    }

    public void setPanicDescription(String panicDescription) {
        mPanicDescription = panicDescription;
    }
}
