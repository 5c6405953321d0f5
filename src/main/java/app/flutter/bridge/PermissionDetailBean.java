/*
 * Holds the four strings of a permission detail entry. fastjson fills them from Flutter's JSON in
 * PermissionManagerBridge's open_detail call, and they are then copied into a navigation bundle.
 */
package app.flutter.bridge;

public class PermissionDetailBean {
    public String name;
    public String state;
    public String desc;
    public String title;

    public String getDesc() {
        return desc;
    }

    public String getName() {
        return name;
    }

    public String getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
