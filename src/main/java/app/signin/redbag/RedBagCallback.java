/*
 * A single-method callback for red-bag claims.
 */
package app.signin.redbag;

public interface RedBagCallback {

    void getRedBag();

}
