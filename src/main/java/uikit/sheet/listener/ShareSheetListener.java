package uikit.sheet.listener;

/**
 * Told of the user's actions on the share sheet: shown, any tap, and the platform chosen.
 */
public interface ShareSheetListener {
    /**
     * One method per share target on the sheet.
     */
    void ClickWx();

    void ClickPYQ();

    void ClickQQ();

    void ClickQZONE();

    void ClickSINA();

    void ClickCOPY();

    void sheetClick();

    void sheetShow();
}
