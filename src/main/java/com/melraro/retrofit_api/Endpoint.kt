/*
 * Declares the server API as a Retrofit service: an implementation created from Endpoint turns
 * each method into an HTTP POST whose path is one of the companion's constants, resolved against
 * the base URL of the Retrofit instance that builds it. Nearly every method form-encodes its
 * arguments, and the signed-in calls pair a token request header with user_id and parent_id fields
 * placed before their own fields. Each method returns an unexecuted Call whose body arrives as a
 * raw Gson JsonObject, so a converter that yields JsonObject must be registered and callers read
 * the response fields by name. The paths sit in the companion object because annotation arguments
 * must be compile-time constants.
 */
package com.melraro.retrofit_api

import com.google.gson.JsonObject
import java.util.HashMap
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit generates the implementation at runtime through a proxy, so nothing here talks to the
 * network until a returned Call is executed or enqueued; each Call runs once and must be cloned to
 * retry.
 */
interface Endpoint {

    /**
     * Both passwords travel as separate form fields in the request body, not in the URL, together
     * with the token header and the user_id and parent_id pair that most calls below repeat.
     */
    @FormUrlEncoded
    @POST(changePassword)
    fun changePassword(@Header("token") token: String, @Field("user_id") user_id: String, @Field("parent_id") parent_id: String, @Field("old_password") old_password: String, @Field("new_password") new_password: String):Call<JsonObject>


    /**
     * Sent without a token header; the phone number alone forms the body, and an empty string
     * still goes out as an empty phone_number field rather than being left out.
     */
    @FormUrlEncoded
    @POST(forgotPassword)
    fun forgotPassword(@Field("phone_number") phone_number: String):Call<JsonObject>

    /**
     * Posts the address under the key email, while signup and updateUserProfile send theirs under
     * email_id.
     */
    @FormUrlEncoded
    @POST(send_email_otp)
    fun send_email_otp(@Header("token") token: String, @Field("user_id") user_id: String, @Field("parent_id") parent_id: String, @Field("email") email: String):Call<JsonObject>

    /**
     * The otp is a String, so leading zeros survive as typed; an Int would drop them, turning 0123
     * into 123.
     */
    @FormUrlEncoded
    @POST(email_otp_verify)
    fun email_otp_verify(@Header("token") token: String, @Field("user_id") user_id: String, @Field("parent_id") parent_id: String, @Field("otp") otp: String):Call<JsonObject>


    /**
     * Same shape as send_email_otp with phone_number in place of email; forgotPassword and signup
     * use the same key but no token header.
     */
    @FormUrlEncoded
    @POST(send_phone_otp)
    fun send_phone_otp(@Header("token") token: String, @Field("user_id") user_id: String, @Field("parent_id") parent_id: String, @Field("phone_number") phone_number: String):Call<JsonObject>

    @FormUrlEncoded
    @POST(sms_otp_verify)
    fun sms_otp_verify(@Header("token") token: String, @Field("user_id") user_id: String, @Field("parent_id") parent_id: String, @Field("otp") otp: String):Call<JsonObject>

    /**
     * sms_otp_verify, login_otp_verify and email_otp_verify have identical parameters and differ
     * only in path, so calling the wrong one compiles without complaint.
     */
    @FormUrlEncoded
    @POST(login_otp_verify)
    fun login_otp_verify(@Header("token") token: String, @Field("user_id") user_id: String, @Field("parent_id") parent_id: String, @Field("otp") otp: String):Call<JsonObject>

    /**
     * The body holds only user_id and parent_id, which still meets FormUrlEncoded's need for at
     * least one field.
     */
    @FormUrlEncoded
    @POST(logout_device)
    fun logout_device(@Header("token") token: String, @Field("user_id") user_id: String, @Field("parent_id") parent_id: String):Call<JsonObject>

    /**
     * Identical parameters to logout_device; only the path constant differs.
     */
    @FormUrlEncoded
    @POST(logout_all_devices)
    fun logout_all_devices(@Header("token") token: String, @Field("user_id") user_id: String, @Field("parent_id") parent_id: String):Call<JsonObject>

    /**
     * Sent without a token header; phone_number, otp and new_password all go in one form body.
     */
    @FormUrlEncoded
    @POST(verifyForgotPassword)
    fun verifyForgotPassword(@Field("phone_number") phone_number: String, @Field("otp") otp: String, @Field("new_password") new_password: String):Call<JsonObject>

    /**
     * Retrofit names the field from the annotation, not the Kotlin parameter, so username is
     * posted as phone_number; login("555", ...) yields phone_number=555, and renaming the
     * parameter changes nothing on the wire.
     */
    @FormUrlEncoded
    @POST(login)
    fun login(@Field("phone_number") username: String, @Field("password") password: String, @Field("os_type") os_type: String, @Field("ip_address") ip_address: String,
              @Field("fcm_id") fcm_id: String, @Field("device_name") device_name: String):Call<JsonObject>

    /**
     * is_accepted_terms is an Int and terms_date a Long, so both reach the server as decimal text,
     * for example is_accepted_terms=1.
     */
    @FormUrlEncoded
    @POST(create_account)
    fun create_account(@Header("token") token: String, @Field("user_id") user_id: String, @Field("parent_id") parent_id: String, @Field("first_name") first_name: String,
                       @Field("last_name") last_name: String, @Field("password") password: String,
                       @Field("is_accepted_terms") is_accepted_terms: Int, @Field("terms_date") terms_date: Long, @Field("user_type") user_type: String):Call<JsonObject>


    /**
     * No token header; country_id is an Int written as its decimal digits, so 91 becomes
     * country_id=91.
     */
    @FormUrlEncoded
    @POST(signup)
    fun signup(@Field("phone_number") phone_number: String, @Field("email_id") email_id: String, @Field("os_type") os_type: String,
               @Field("device_name") device_name: String, @Field("fcm_id") fcm_id: String, @Field("country_id") country_id: Int):Call<JsonObject>


    /**
     * from_date and to_date are Longs posted as plain digits; the interface does not fix their
     * unit, so caller and server must agree on it.
     */
    @FormUrlEncoded
    @POST(callRequest)
    fun callRequest(@Header("token") token: String, @Field("user_id") user_id: String, @Field("parent_id") parent_id: String, @Field("from_date") from_date: Long,
              @Field("to_date") to_date: Long, @Field("comment") comment: String):Call<JsonObject>


    /**
     * All four profile values are non-null Strings and are always sent, even when empty, so this
     * body cannot leave a field out.
     */
    @FormUrlEncoded
    @POST(updateUserProfile)
    fun updateUserProfile(@Header("token") token: String, @Field("user_id") user_id: String, @Field("parent_id") parent_id: String, @Field("first_name") first_name: String,
                          @Field("last_name") last_name: String, @Field("email_id") email_id: String, @Field("phone_number") phone_number: String):Call<JsonObject>

    /**
     * Same parameters as send_phone_otp but a different path; both post phone_number with the
     * signed-in identity fields.
     */
    @FormUrlEncoded
    @POST(changePhoneNumber)
    fun changePhoneNumber(@Header("token") token: String, @Field("user_id") user_id: String, @Field("parent_id") parent_id: String, @Field("phone_number") phone_number: String):Call<JsonObject>
    /**
     * Uses the key email here, unlike updateUserProfile, which sends the address as email_id.
     */
    @FormUrlEncoded
    @POST(changeEmailId)
    fun changeEmailId(@Header("token") token: String, @Field("user_id") user_id: String, @Field("parent_id") parent_id: String, @Field("email") email: String):Call<JsonObject>

    /**
     * A read, yet still a POST with the identity fields in a form body, the pattern the list
     * getters below follow.
     */
    @FormUrlEncoded
    @POST(getProfile)
    fun getProfile(@Header("token") token: String, @Field("user_id") user_id: String, @Field("parent_id") parent_id: String):Call<JsonObject>


    /**
     * Shares its parameters with verify_barcode; only the path constant tells the two apart.
     */
    @FormUrlEncoded
    @POST(check_barcode)
    fun check_barcode(@Header("token") token: String, @Field("user_id") user_id: String, @Field("parent_id") parent_id: String, @Field("qr_code") qr_code: String):Call<JsonObject>


    @FormUrlEncoded
    @POST(verify_barcode)
    fun verify_barcode(@Header("token") token: String, @Field("user_id") user_id: String, @Field("parent_id") parent_id: String, @Field("qr_code") qr_code: String):Call<JsonObject>


    /**
     * Adds room_id as an Int to the qr_code body, so room 4 is sent as room_id=4.
     */
    @FormUrlEncoded
    @POST(device_scan)
    fun device_scan(@Header("token") token: String, @Field("user_id") user_id: String, @Field("parent_id") parent_id: String, @Field("qr_code") qr_code: String, @Field("room_id") room_id: Int):Call<JsonObject>

    /**
     * The room id is a String here although the other id parameters are Ints, and the Kotlin name
     * id is posted under the key room_id.
     */
    @FormUrlEncoded
    @POST(updateRoomName)
    fun updateRoomName(@Header("token") token: String, @Field("user_id") user_id: String, @Field("parent_id") parent_id: String,
                       @Field("room_id") id: String, @Field("name") name: String):Call<JsonObject>

    /**
     * Unlike updateRoomName, the id is an Int under the plain key id.
     */
    @FormUrlEncoded
    @POST(updateDeviceName)
    fun updateDeviceName(@Header("token") token: String, @Field("user_id") user_id: String, @Field("parent_id") parent_id: String,
                         @Field("id") id: Int, @Field("name") name: String):Call<JsonObject>

    /**
     * The Kotlin parameter room_id is posted as new_room_id, while the device's own id goes under
     * id.
     */
    @FormUrlEncoded
    @POST(moveDevice)
    fun moveDevice(@Header("token") token: String, @Field("user_id") user_id: String, @Field("parent_id") parent_id: String,
                   @Field("id") id: Int, @Field("new_room_id") room_id : Int):Call<JsonObject>

    @FormUrlEncoded
    @POST(removeDevice)
    fun removeDevice(@Header("token") token: String, @Field("user_id") user_id: String, @Field("parent_id") parent_id: String,
                     @Field("id") id: Int):Call<JsonObject>

    @FormUrlEncoded
    @POST(getRoomList)
    fun getRoomList(@Header("token") token: String, @Field("user_id") user_id: String, @Field("parent_id") parent_id: String):Call<JsonObject>

    /**
     * latest_date is a Long passed through as digits, and a zero is still sent as latest_date=0
     * rather than omitted.
     */
    @FormUrlEncoded
    @POST(getDeviceList)
    fun getDeviceList(@Header("token") token: String, @Field("user_id") user_id: String, @Field("parent_id") parent_id: String,
                      @Field("latest_date") latest_date: Long):Call<JsonObject>

    /**
     * Each map entry becomes one more form field after id, with values written via toString; for
     * user_id 7, parent_id 3, id 5 and map {on=1} the body is user_id=7&parent_id=3&id=5&on=1. A
     * null key or value makes Retrofit throw IllegalArgumentException when the request is built.
     */
    @FormUrlEncoded
    @POST(instantUpdateDevicePoint)
    fun instantUpdateDevicePoint(@Header("token") token: String, @Field("user_id") user_id: String, @Field("parent_id") parent_id: String,
                                 @Field("id") id: Int, @FieldMap field: HashMap<String, Any>):Call<JsonObject>

    /**
     * Everything beyond the identity fields comes from mapList; HashMap iteration has no fixed
     * order, so the extra fields may appear in any order in the body.
     */
    @FormUrlEncoded
    @POST(updateDevicePointList)
    fun updateDevicePointList(@Header("token") token: String, @Field("user_id") user_id: String, @Field("parent_id") parent_id: String,
                              @FieldMap mapList : HashMap<String,Any>):Call<JsonObject>

    /**
     * group_appliance_ids is posted as group_points_ids; it and group_index are single Strings, so
     * any list must be joined into one value by the caller.
     */
    @FormUrlEncoded
    @POST(createUpdateGroup)
    fun createUpdateGroup(@Header("token") token: String, @Field("user_id") user_id: String, @Field("parent_id") parent_id: String,
                          @Field("group_name") group_name: String, @Field("group_points_ids") group_appliance_ids: String, @Field("group_on_off") group_on_off: Int,
                          @Field("group_index")group_index:String):Call<JsonObject>



    @FormUrlEncoded
    @POST(getGroupList)
    fun getGroupList(@Header("token") token: String, @Field("user_id") user_id: String, @Field("parent_id") parent_id: String):Call<JsonObject>


    /**
     * Both ids are Ints in adjacent positions, so swapping points_id and id still compiles and
     * sends the wrong values.
     */
    @FormUrlEncoded
    @POST(device_points_change)
    fun device_points_change(@Header("token") token: String, @Field("user_id") user_id: String, @Field("parent_id") parent_id: String,
                             @Field("points_id") points_id: Int,
                               @Field("id") id: Int):Call<JsonObject>

    /**
     * The whole on/off payload is the map, so the same null-key and null-value rule as
     * instantUpdateDevicePoint applies.
     */
    @FormUrlEncoded
    @POST(points_on_off)
    fun points_on_off(@Header("token") token: String, @Field("user_id") user_id: String, @Field("parent_id") parent_id: String,
                             @FieldMap pointOnOffList : HashMap<String,Any>):Call<JsonObject>


    /**
     * Only one id follows the identity fields; deleteAllGroup below drops even that.
     */
    @FormUrlEncoded
    @POST(deleteGroup)
    fun deleteGroup(@Header("token") token: String, @Field("user_id") user_id: String, @Field("parent_id") parent_id: String,
                          @Field("id") id: Int):Call<JsonObject>



    /**
     * The body is just user_id and parent_id, so nothing narrows which groups are affected beyond
     * the signed-in identity.
     */
    @FormUrlEncoded
    @POST(deleteAllGroup)
    fun deleteAllGroup(@Header("token") token: String, @Field("user_id") user_id: String, @Field("parent_id") parent_id: String):Call<JsonObject>


    /**
     * The only method without FormUrlEncoded or a token header: its four arguments go into the URL
     * query string, not a form body, so lat 12.5 and lon 77.0 become lat=12.5&lon=77.0 after the
     * path, which resolves against whichever base URL builds this Endpoint.
     */
    @POST(getWeather)
    fun getWeather(@Query ("lat") lat: Double,
                   @Query ("lon")  lon: Double,
                   @Query ("appid")  appid: String,
                   @Query ("units") units: String):Call<JsonObject>

    /**
     * Lists sessions for the signed-in identity using only the token header and the two identity
     * fields.
     */
    @FormUrlEncoded
    @POST(login_device_list)
    fun login_device_list(@Header("token") token: String, @Field("user_id") user_id: String, @Field("parent_id") parent_id: String):Call<JsonObject>


    /**
     * The getters from here to getPointsList share one signature and differ only in the path
     * constant they post to.
     */
    @FormUrlEncoded
    @POST(getProjectorList)
    fun getProjectorList(@Header("token") token: String, @Field("user_id") user_id: String, @Field("parent_id") parent_id: String):Call<JsonObject>



    @FormUrlEncoded
    @POST(getRopeLightList)
    fun getRopeLightList(@Header("token") token: String, @Field("user_id") user_id: String, @Field("parent_id") parent_id: String):Call<JsonObject>



    @FormUrlEncoded
    @POST(getHubDeviceList)
    fun getHubDeviceList(@Header("token") token: String, @Field("user_id") user_id: String, @Field("parent_id") parent_id: String):Call<JsonObject>

    @FormUrlEncoded
    @POST(getAcList)
    fun getAcList(@Header("token") token: String, @Field("user_id") user_id: String, @Field("parent_id") parent_id: String):Call<JsonObject>

    @FormUrlEncoded
    @POST(getTvList)
    fun getTvList(@Header("token") token: String, @Field("user_id") user_id: String, @Field("parent_id") parent_id: String):Call<JsonObject>

    @FormUrlEncoded
    @POST(getMusicSystemList)
    fun getMusicSystemList(@Header("token") token: String, @Field("user_id") user_id: String, @Field("parent_id") parent_id: String):Call<JsonObject>

    @FormUrlEncoded
    @POST(getPointsList)
    fun getPointsList(@Header("token") token: String, @Field("user_id") user_id: String, @Field("parent_id") parent_id: String):Call<JsonObject>

    /**
     * The five has_ values are Ints posted as digits; nothing in the interface limits them, so any
     * Int is accepted and sent.
     */
    @FormUrlEncoded
    @POST(addHubDeviceList)
    fun addHubDeviceList(@Header("token") token: String, @Field("user_id") user_id: String, @Field("parent_id") parent_id: String, @Field("device_id") device_id: Int,
                         @Field("has_ac") has_ac: Int, @Field("has_tv") has_tv: Int, @Field("has_music_system") has_music_system: Int, @Field("has_projector") has_projector: Int,
                         @Field("has_rope_light") has_rope_light: Int):Call<JsonObject>



    /**
     * room_ids, device_ids and points_ids are single Strings, so several ids must be packed into
     * one value; appliance_ids is only the Kotlin name for points_ids.
     */
    @FormUrlEncoded
    @POST(setChildDevices)
    fun setChildDevices(@Header("token") token: String, @Field("user_id") user_id: String, @Field("parent_id") parent_id: String,
                        @Field("id") id: Int, @Field("room_ids") room_ids: String, @Field("device_ids") device_ids: String, @Field("points_ids") appliance_ids: String,
                        @Field("is_full_access") is_full_access: Int):Call<JsonObject>



    /**
     * The Kotlin wind_name is posted as ac_wind_name; ac_mode is a free String, ac_temp an Int,
     * and both timer Longs are sent even when zero.
     */
    @FormUrlEncoded
    @POST(updateAcList)
    fun updateAcList(@Header("token") token: String, @Field("user_id") user_id: String, @Field("parent_id") parent_id: String,
                     @Field("id") id: Int, @Field("on_off_stat") on_off_stat: Int, @Field("ac_mode") ac_mode: String, @Field("ac_temp") ac_temp: Int,
                     @Field("ac_wind_name")wind_name:String,
                      @Field("timer_on") timer_on: Long, @Field("timer_off") timer_off: Long):Call<JsonObject>



    /**
     * on_off_status is posted under on_off_stat, the same key updateAcList uses.
     */
    @FormUrlEncoded
    @POST(updateTvList)
    fun updateTvList(@Header("token") token: String, @Field("user_id") user_id: String, @Field("parent_id") parent_id: String,
                     @Field("id") id: Int, @Field("tv_name") tv_name: String, @Field("on_off_stat") on_off_status: Int, @Field("tv_start_timer") tv_start_timer: Long,
                     @Field("tv_end_timer") tv_end_timer: Long):Call<JsonObject>



    /**
     * Reads the chat for the signed-in identity with no paging fields, so each call asks for the
     * list in one request.
     */
    @FormUrlEncoded
    @POST(getChatList)
    fun getChatList(@Header("token") token: String, @Field("user_id") user_id: String, @Field("parent_id") parent_id: String):Call<JsonObject>

    /**
     * The comment text goes in the form body, which Retrofit URL-encodes, so spaces or ampersands
     * in it do not break the field boundaries.
     */
    @FormUrlEncoded
    @POST(addChat)
    fun addChat(@Header("token") token: String, @Field("user_id") user_id: String, @Field("parent_id") parent_id: String,
                     @Field("comment") comment: String):Call<JsonObject>


    /**
     * Only phone_number and first_name describe the new member; the token and ids identify the
     * signed-in user making the request.
     */
    @FormUrlEncoded
    @POST(addChildMember)
    fun addChildMember(@Header("token") token: String, @Field("user_id") user_id: String, @Field("parent_id") parent_id: String, @Field("phone_number") phone_number: String,
                @Field("first_name") first_name: String):Call<JsonObject>


    @FormUrlEncoded
    @POST(getChildMember)
    fun getChildMember(@Header("token") token: String, @Field("user_id") user_id: String, @Field("parent_id") parent_id: String):Call<JsonObject>


    /**
     * Takes the member's id as an Int under the plain key id, like removeDevice and deleteGroup.
     */
    @FormUrlEncoded
    @POST(removeChildMember)
    fun removeChildMember(@Header("token") token: String, @Field("user_id") user_id: String, @Field("parent_id") parent_id: String,
                     @Field("id") id: Int):Call<JsonObject>

    /**
     * ac_id comes first and the map supplies the button fields; values go through toString, so an
     * entry mapped to 3 posts as 3.
     */
    @FormUrlEncoded
    @POST(addUpdateAcButtonList)
    fun addUpdateAcButtonList(@Header("token") token: String, @Field("user_id") user_id: String, @Field("parent_id") parent_id: String,
                          @Field("ac_id") ac_id: Int, @FieldMap button_number: HashMap<String, Any>):Call<JsonObject>


    /**
     * Same shape as removeDevice and deleteGroup; only the path constant differs.
     */
    @FormUrlEncoded
    @POST(removeChannel)
    fun removeChannel(@Header("token") token: String, @Field("user_id") user_id: String, @Field("parent_id") parent_id: String,
                          @Field("id") id: Int):Call<JsonObject>


    /**
     * Five Int ids in a row, so argument order matters and the compiler cannot catch a swap
     * between them.
     */
    @FormUrlEncoded
    @POST(addUpdateChannel)
    fun addUpdateChannel(@Header("token") token: String, @Field("user_id") user_id: String, @Field("parent_id") parent_id: String,
                      @Field("id") id: Int ,@Field("tv_id") tv_id: Int, @Field("category_id") category_id: Int, @Field("channel_id") channel_id: Int,
                               @Field("channel_number") channel_number: Int):Call<JsonObject>




    /**
     * These must be const vals because annotation arguments need compile-time constants; none
     * begins with a slash, so each is appended to the base URL's path instead of replacing it.
     */
    companion object {

        // Retrofit requires a base URL to end with a slash, and this one does, so relative paths
        // append after its last segment when it serves as the base.
        const val SERVER_URL =  "https://api.example/apis/"
        const val getProjectorList = "projectors/index"
        const val getRopeLightList = "rope_light/index"

        //for main menu
        const val getHubDeviceList = "devices/get_hub_devices"
        const val addHubDeviceList = "devices/add_hub_devices"
        const val getAcList = "ac/index"
        const val getTvList = "tv/index"
        const val getMusicSystemList = "music_systems/index"

       //for profile
        const val getProfile = "global_users/get_profile"
        const val updateUserProfile = "global_users/update_profile"

        //child member
        const val addChildMember = "global_users/add_user"
        const val getChildMember = "global_users/get_child_members"
        const val removeChildMember = "global_users/remove_user"
        const val setChildDevices = "devices/set_user_devices"

        //changephone
        const val changePhoneNumber = "global_users/change_phone_number"

        //changeEmail
        const val changeEmailId = "global_users/change_email_id"

        //all devices
        const val getRoomList = "global_rooms/get_list"
        const val getDeviceList = "devices/get_list"
        // A single segment, so it resolves directly under the base URL's path like the other
        // constants.
        const val getWeather = "weather"
        const val getChatList = "global_services/get_chat_list"
        const val addChat = "global_services/add_chat"
        const val getDevicePointList = "device_points/get_list"
        const val getPointsList = "global_points/index"

        //login device list
        const val login_device_list = "activity_status/get_list"
        // Shares the device_points prefix with instantUpdateDevicePoint and updateDevicePointList,
        // the map-driven calls that write point state.
        const val points_on_off = "device_points/on_off_status"
        const val instantUpdateDevicePoint = "device_points/instant_update"

        //device scan
        const val check_barcode = "devices/check"
        const val verify_barcode = "devices/verify"
        const val device_scan = "devices/scan"

        //otp verification
        const val email_otp_verify = "global_users/email_otp_verify"
        const val sms_otp_verify = "global_users/sms_otp_verify"
        const val login_otp_verify = "global_users/login_otp_verify"

        //logout
        const val logout_device = "global_users/logout"
        const val logout_all_devices = "global_users/all_device_logout"

        //change password
        const val changePassword = "global_users/change_password"

        //for group
        const val createUpdateGroup = "groups/create_group_by_index"
        const val getGroupList = "groups/get_list"
        const val device_points_change = "device_points/change"
        const val deleteGroup = "groups/remove_group"
        const val deleteAllGroup = "groups/remove_all"


        const val updateRoomName = "devices/update_room_name"
        const val updateDeviceName = "devices/update_device_name"
        const val updateDevicePointList = "device_points/set_status"
        const val moveDevice = "global_rooms/move_device_by_room"
        const val removeDevice = "devices/remove_devices"

        const val updateAcList = "ac/update_record"
        const val updateTvList = "tv/update_record"

        const val signup = "global_users/sign_up"
        const val create_account = "global_users/create_account"
        const val login = "global_users/login"
        const val forgotPassword = "global_users/forgot_password"
        const val verifyForgotPassword = "global_users/verify_forgot_password"
        const val send_email_otp = "global_users/send_email_otp"
        const val send_phone_otp = "global_users/send_phone_otp"
        const val callRequest = "global_services/call_back_request"

        //add addUpdateAcButtonList
        const val addUpdateAcButtonList = "ac_button/add_update_record"

        //tv channel
        const val removeChannel = "tv/tv_channel_remove"
        const val addUpdateChannel = "tv/add_update_tv_channel"

    }
}
