package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * The solar figures of one day: the current output, the day's production, the total production
 * and the savings.
 */
public class DateResponse {
    /**
     * Each figure stays null until its setter runs, so one day can carry some figures and not
     * others.
     */
    private OutputItem mOutputItem;
    private ProductionItem mProductionItem;
    private TotalProductionItem mTotalProductionItem;
    private SavingsItem mSavingsItem;

    public void setOutputItem(OutputItem outputItem) {
        mOutputItem = outputItem;
    }

    public void setProductionItem(ProductionItem productionItem) {
        mProductionItem = productionItem;
    }

    public void setTotalProductionItem(TotalProductionItem totalProductionItem) {
        mTotalProductionItem = totalProductionItem;
    }

    public void setSavingsItem(SavingsItem savingsItem) {
        mSavingsItem = savingsItem;
    }
}
