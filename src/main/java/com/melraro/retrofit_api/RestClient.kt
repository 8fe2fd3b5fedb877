/*
 * Singleton that builds Retrofit endpoint proxies and dispatches their calls, reporting each
 * outcome to an ApiRequestListener. execute launches on the main dispatcher under the shared job,
 * checks the network, then doInBackground moves to Dispatchers.Default and calls post. post logs
 * the request and enqueues the call. Its callback converts the body to JSON and picks a branch
 * from the url key and the "status"/"code" fields. cancel stops child coroutines but keeps the job
 * active, so later execute calls still launch.
 */
package com.melraro.retrofit_api

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.melraro.BaseApplication
import com.melraro.tools.Debug
import com.melraro.tools.DialogUtils
import com.melraro.tools.Utils
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okio.Buffer
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object RestClient : CoroutineScope {
    val TAG = "RestClient"
    /**
     * Read from a system property on every access, with a built-in fallback. post strips it from
     * request URLs, so a request to baseUrl + "login" gets the key "login".
     */
    val baseUrl: String get() = System.getProperty("melraro.base_url", "https://smarthome.example/apis/")
    /**
     * Parent of every coroutine launched through coroutineContext.
     */
    private var job: Job = Job()

    /**
     * Use to post the data
     */
    internal fun <E> post(context: Context, endPoint: Call<E>, requestListener: ApiRequestListener) {
        System.gc()
        System.runFinalization()
        val serverUrl = endPoint.request().url().toString()
        Debug.trace(TAG, serverUrl)
        // Only the baseUrl prefix is removed; a URL built on another base stays whole.
        val url = serverUrl.replace(baseUrl, "")
        try {
            val requestBuffer = endPoint.request().body()
            val buffer = Buffer()
            // A call without a body throws NullPointerException here. The catch below skips only
            // the logging, and the call is still enqueued.
            requestBuffer!!.writeTo(buffer)
            Debug.trace(TAG, url + " > " + buffer.readUtf8())
        } catch (e: NullPointerException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        endPoint.enqueue(object : Callback<E> {

            override fun onResponse(call: Call<E>, response: Response<E>) {
                try {
                    Debug.longTrace(TAG, url + " > " + response.body())
                    // Converting the typed body back to JSON lets every response type be read
                    // through the same field checks. A null body serializes to "null", which
                    // JSONObject rejects, so it ends in the JSONException branch.
                    val responseObj = JSONObject(Gson().toJson(response.body()))
                    // Order matters: the weather key bypasses all status checks, and status "-1"
                    // is tested before code "500" and status "1".
                    if (url == "weather") {
                        requestListener.onCompleteResponse(url, responseObj)
                    } else if (responseObj.optString("status") == "-1") {
                        // Logs out and finishes the current activity; the listener is never called
                        // in this branch.
                        Utils.logOutUser(BaseApplication.appContext)
                        BaseApplication.appActivity!!.finish()
                    } else if (responseObj.optString("code") == "500") {
                        requestListener.onFailureResponse(url, "Server Error!")
                    } else if (responseObj.optString("status") == "1") {
                        // Runs in this object's scope (Main + job), so parsing and the success
                        // callback happen on the main thread and are cancelled by cancel().
                        launch() {
                            val response = ResponseManager().parse(context, url, responseObj)
                            requestListener.onCompleteResponse(url, response)
                        }
                    } else {
                        // Any other status, including a missing one, reports the server's message;
                        // optString yields "" when it is absent.
                        requestListener.onFailureResponse(url, responseObj.optString("message"))
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    requestListener.onFailureResponse(url, "" + e.message)
                }

            }

            override fun onFailure(call: Call<E>, t: Throwable) {
                Log.e(TAG, "" + t.message)
                requestListener.onFailureResponse(url, "Server Error!")
            }
        })
    }

    /**
     * For multipart
     */
    fun getImage_MultipartFile(image_path: String, image_key: String): MultipartBody.Part {
        val file = File(image_path)
        // Sends the whole file as the part body under the form field image_key, using the file's
        // own name.
        val requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        return MultipartBody.Part.createFormData(image_key, file.name, requestBody)
    }

    /**
     * For multipart
     */
    fun getParam_Multipart(str: String): RequestBody {
        return RequestBody.create(MediaType.parse("multipart/form-data"), str)
    }

    /**
     * Builds a new client and proxy on each call, with 20-second timeouts and lenient Gson
     * parsing.
     */
    fun getEndPoint(): Endpoint {
        val httpClient = OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build()
        val builder = GsonBuilder()
        builder.setLenient()
        val gson = builder.create()
        val retrofit = Retrofit.Builder().client(httpClient).baseUrl(baseUrl)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory((GsonConverterFactory.create(gson)))
            .build()
        return retrofit.create(Endpoint::class.java)
    }

    /**
     * Same setup as getEndPoint but with a fixed weather base URL and the same Endpoint interface.
     */
    fun getWeatherEndPoint(): Endpoint {
        val httpClient = OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build()
        val builder = GsonBuilder()
        builder.setLenient()
        val gson = builder.create()
        val retrofit = Retrofit.Builder().client(httpClient).baseUrl("https://api.openweathermap.org/data/2.5/")
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory((GsonConverterFactory.create(gson)))
            .build()
        return retrofit.create(Endpoint::class.java)
    }

    /**
     * Runs the request on the default dispatcher
     */
    internal suspend fun <E> doInBackground(context: Context, endPoint: Call<E>, requestListener: ApiRequestListener): String {
        // post only enqueues the call, so this returns "" at once; results arrive through the
        // callback.
        return withContext(Dispatchers.Default) {
            //do background work here
            post(context, endPoint, requestListener)
            ""
        }
    }

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * to cancel the async; later requests still run
     */
    fun cancel() {
        // Cancels coroutines only; a Retrofit call that is already enqueued is not tied to the
        // job.
        job.cancelChildren()
    }

    /**
     * Checks the network, then starts the request in a new coroutine
     */
    fun <E> execute(context: Context, endPoint: Call<E>, requestListener: ApiRequestListener): Job {
        return launch {
            // When offline, a dialog is shown and the listener is never notified.
            if (!Utils.isNetworkAvailable(context)) {
                DialogUtils.showInternetDialog(context)
                return@launch
            }
            doInBackground(context, endPoint, requestListener)
        }
    }
}
