package com.bralafen.view;

/**
 * Red envelope screen: the amounts and today's records once loaded, or the error code.
 */
public interface RedEnvelopeView extends MessageView{
    /**
     * The amounts arrive as preformatted strings, not numbers.
     */
    void showRecords(String total, String todayRead, String todayEarning, String kiting, boolean isEmpty);
    void showLoadError(int code);
}
