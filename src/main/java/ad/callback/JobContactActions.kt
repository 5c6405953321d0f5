/*
 * Contact actions for a job: phone call and SMS to a number.
 */
package ad.callback

interface JobContactActions {

    /**
     * 拨打电话
     */
    fun accessPhoneCall(phone: String)

    /**
     * 发短信
     */
    fun accessSMS(phone: String)




}
