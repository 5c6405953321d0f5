/*
 * Builds an order ID by passing the user ID joined with SALT to StringUtil2.stringToMD5 and
 * returning its result.
 */
package point.util;

import app.util.StringUtil2;

/****************************************************************************************************
 * 生成订单ID
 *
 */
public class OrderIdUtil {


    public static final String SALT = "YOUR_ORDER_SALT";

    public static String getOrderId(String userId){

       // A null userId is concatenated as the text null rather than throwing.
       return StringUtil2.stringToMD5(userId + SALT);

    }
}
