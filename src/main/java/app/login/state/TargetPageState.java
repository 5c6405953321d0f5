/*
 * Mutable holder for one flag saying whether a target page should open. It is set by the
 * constructor or the setter and read through isOpenTargetPage.
 */
package app.login.state;

public class TargetPageState {

    public boolean openTargetPage;

    public TargetPageState(boolean openTargetPage) {
        this.openTargetPage = openTargetPage;
    }

    public boolean isOpenTargetPage() {
        return openTargetPage;
    }

    public void setOpenTargetPage(boolean openTargetPage) {
        this.openTargetPage = openTargetPage;
    }
}
