/*
 * Lets the user sign in to a show by scanning a QR code with the camera, by picking a saved QR
 * image, or by going to a passcode screen. The show id comes in as text in the launching intent's
 * EXTRA_TEXT and keys every value saved here. Both QR paths end in onActivityResult, which splits
 * the decoded text on "/" to get a token and a show code, saves the code under "SHOW_CODE_" plus
 * the show id, and passes the token to doShowLogin. A successful login response saves the show
 * data, opens MainActivity and closes this screen. The camera permission is requested as soon as
 * the screen is created.
 */
package com.talsavia.jtsmith.ui.login

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.webkit.ValueCallback
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.talsavia.jtsmith.R
import com.talsavia.jtsmith.data.SharedPreferenceHelper
import com.talsavia.jtsmith.data.models.DeviceRegisterResponse
import com.talsavia.jtsmith.data.network.APIInteractor
import com.talsavia.jtsmith.data.network.ApiCallbacks
import com.talsavia.jtsmith.ui.home.MainActivity
import com.talsavia.jtsmith.ui.passcode.PasscodeActivity
import com.talsavia.jtsmith.ui.shows.ShowRequest
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.integration.android.IntentIntegrator

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.security.spec.InvalidKeySpecException
import java.text.SimpleDateFormat
import java.util.Date

import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

/**
 * Ties the camera permission request in checkCameraPermission to its answer in
 * onRequestPermissionsResult.
 */
private const val CAMERA_REQUEST_CODE = 101

class LoginOptionActivity : Activity() {
    /**
     * Stays -1 until onCreate parses the intent extra. It is then used as the suffix of preference
     * keys and is sent in ShowRequest.
     */
    var showID: Int = -1
    /**
     * Set by doShowLogin and dismissed in both the success and the error callback.
     */
    var progressDialog: ProgressDialog? = null

    @BindView(R.id.btnLoginQR)
    var btnLoginQR: Button? = null

    @BindView(R.id.btnLoginShowCode)
    var btnLoginShowCode: Button? = null
    /**
     * Created in onCreate. Calls go through ?. so a login attempt made before then sends nothing.
     */
    var mAPIIneractor: APIInteractor? = null

    private var mCameraPhotoPath: String? = null

    private var mFilePathCallback: ValueCallback<Array<Uri>>? = null

    private val FILECHOOSER_RESULTCODE = 1

    /**
     * Checked first in onActivityResult, so a gallery result is never passed to
     * IntentIntegrator.parseActivityResult.
     */
    private val REQUEST_CODE_GALLERY = 222

    private var results: List<Uri> = mutableListOf()

    companion object {
        internal  var TAG: String = "---MainActivity"
        val INPUT_FILE_REQUEST_CODE = 1
        val EXTRA_FROM_NOTIFICATION = "EXTRA_FROM_NOTIFICATION"

        @Throws(NoSuchAlgorithmException::class, InvalidKeySpecException::class)
        fun generateKey(): SecretKey {
            val r = SecureRandom()
            // Placeholder key bytes
            val test: ByteArray = byteArrayOf(
                0x00,
                0x00,
                0x00,
                0x00,
                0x00,
                0x00,
                0x00,
                0x00,
                0x00,
                0x00,
                0x00,
                0x00,
                0x00,
                0x00,
                0x00,
                0x00
            )
            return SecretKeySpec(test, "AES")
        }

        // Returns true on the first network that allNetworkInfo reports as CONNECTED. For example,
        // with wifi disconnected and mobile connected, it returns true at the mobile entry. It
        // returns false when no entry is connected.
        fun internetCheck(context: Context): Boolean {
            //Check internet connection:
            val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            if (connectivity != null) {

                val network = connectivity.allNetworkInfo

                if (network != null) {
                    for (i in network.indices) {
                        if (network[i].state == NetworkInfo.State.CONNECTED) {
                            return true
                        }
                    }
                }
            }
            return false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_options)

        // The launching intent must carry the show id as decimal text, so "42" gives showID 42.
        // Any other value, or a missing extra, makes parseInt throw here.
        showID = (Integer.parseInt(intent.getStringExtra(Intent.EXTRA_TEXT)))
        ButterKnife.bind(this)
        btnLoginQR = findViewById(R.id.btnLoginQR)
        btnLoginShowCode = findViewById(R.id.btnLoginShowCode)

        mAPIIneractor = APIInteractor()
        btnLoginQR?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
              showBottomSheetDialog()
            }
        })
        btnLoginShowCode?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                launchShowCodeLogin()
            }
        })
        // Asked at creation so the camera scanner can run later. The answer arrives in
        // onRequestPermissionsResult.
        checkCameraPermission()


    }

    @OnClick(R.id.btnLoginQR)
    fun launchQRCodeScanner() {
        showBottomSheetDialog()
    }

    /**
     * Opens PasscodeActivity with the show id only when the flag stored under KEY_IS_LOGGED_IN
     * plus showID is false, and it reads as false when absent. For showID 7 the key is
     * KEY_IS_LOGGED_IN followed by "7". If the flag is true, nothing starts.
     */
    @OnClick(R.id.btnLoginShowCode)
    fun launchShowCodeLogin() {
        var i: Intent? = null
        if (!SharedPreferenceHelper.getSharedPreferenceBoolean(
                this,
                SharedPreferenceHelper.KEY_IS_LOGGED_IN + showID,
                false
            )
        ) {
            i = Intent(this, PasscodeActivity::class.java)
            i.putExtra(Intent.EXTRA_TEXT, "" + showID)
        }
        if (i != null)
            startActivity(i)
    }

    /**
     * Prompts only when the permission is currently denied. If it is already granted, nothing is
     * shown.
     */
    private fun checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)
            == PackageManager.PERMISSION_DENIED) {

            ActivityCompat.requestPermissions(this,
                arrayOf(android.Manifest.permission.CAMERA),
                CAMERA_REQUEST_CODE)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>,
                                            grantResults: IntArray) {
        // Only CAMERA_REQUEST_CODE is handled. An empty grantResults means the request was
        // cancelled, and it is treated as a denial, which asks for the permission again unless
        // the user chose not to be asked again.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // This method will be called when the user
        // will tap on allow or deny
        if (requestCode == CAMERA_REQUEST_CODE) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.isNotEmpty() &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Permission granted", Toast.LENGTH_SHORT).show()
            } else {
                // Permission is denied
               if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA))
                   checkCameraPermission()
                Toast.makeText(this, "You need to camera permission to use this app", Toast.LENGTH_SHORT).show()
            }
        }
    }
    /**
     * Launches the ZXing scan screen with a locked orientation, a beep and camera id 0. Its result
     * returns through onActivityResult, where IntentIntegrator.parseActivityResult recognises it.
     */
    private fun initiateScan() {

        val integrator = IntentIntegrator(this)
        integrator.setPrompt("Scan a barcode or QR Code")
        integrator.setCameraId(0)
        integrator.setOrientationLocked(true)
        integrator.setBeepEnabled(true)
        integrator.initiateScan()
    }

    @Throws(IOException::class)
    private fun createImageFile(): File {
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        val storageDir = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES
        )
        return File.createTempFile(
            imageFileName,  /* prefix */
            ".jpg",  /* suffix */
            storageDir /* directory */
        )
    }


    /**
     * The gallery branch returns early. Every other request code goes to
     * IntentIntegrator.parseActivityResult, which returns null for results it does not own, and
     * those go on to super. For decoded text "x/y/SC1/T9", the token is "T9" and the show code is
     * "SC1".
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_GALLERY) {
            val qrCodeContent = handlePickImage(data);
            if (qrCodeContent != null) {
                // qrCodeContent is the text contained in the QR image.
                val token = getTokenizedUrl(qrCodeContent)
                val showCode = getShowCode(qrCodeContent)

                // Saved before the request is sent so that doShowLogin's success callback can read
                // it back under the same key.
                SharedPreferenceHelper.setSharedPreferenceString(this, "SHOW_CODE_" + showID, showCode)
                if (token != null) {
                    doShowLogin(token)
                }
            }
            return
        }

        val result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        if (result != null) {
            // Null contents mean the scanner closed without reading a code.
            if (result.contents == null) {
                Toast.makeText(baseContext, "Cancelled", Toast.LENGTH_SHORT).show()
            } else {
                val token = getTokenizedUrl(result.contents)
                val showCode = getShowCode(result.contents)

                SharedPreferenceHelper.setSharedPreferenceString(this, "SHOW_CODE_" + showID, showCode)
                if (token != null) {
                    doShowLogin(token)
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

     /**
      * Shows a loader that cannot be cancelled, then sends the show id and token. Login succeeds
      * only when status converts to 200 and data is the Boolean true. Any other response shows
      * "Login Error". onError only dismisses the loader.
      */
     fun doShowLogin(token: String){
        progressDialog = showLoader(this@LoginOptionActivity, getString(R.string.loading))
         val request = ShowRequest(showID, token)
         mAPIIneractor?.doShowLogin(
             this@LoginOptionActivity,
             request,
             object : ApiCallbacks<DeviceRegisterResponse<*>> {
                 override fun onSuccess(data: DeviceRegisterResponse<*>?) {
                     hideProgressDialog(progressDialog)
                     if (data != null) {
                         // The is Boolean check smart-casts data.data, which lets the next lines
                         // test it directly as a condition.
                         if (data.status != null && data.status!!.toInt() == 200 && data.data is Boolean) {
                             var isLoggedIn = data.data
                             if (isLoggedIn) {
                                 val intent = Intent(this@LoginOptionActivity, MainActivity::class.java)
                                 intent.putExtra(
                                     Intent.EXTRA_TEXT, "" + showID)
                             intent.putExtra("KeySHowUrl", data.reportsUrl)
                             // Show data, features and user are saved under showID before
                             // MainActivity starts, so they are in place when it opens. The
                             // scanned show code is saved too, where the chat reads it.
                             SharedPreferenceHelper.saveShowDataOnShowLogin(this@LoginOptionActivity, showID,
                                     SharedPreferenceHelper.getSharedPreferenceString(this@LoginOptionActivity, "SHOW_CODE_" + showID, ""), data)
                                     intent.putExtra(
                                         "KeySHowUrl", data.reportsUrl)

                             SharedPreferenceHelper.saveFeatures(this@LoginOptionActivity, data.features, showID)
                             SharedPreferenceHelper.saveUser(this@LoginOptionActivity, data.userInfo, showID)
                             Log.d("Userinfo->", "" + data.userInfo)
                             startActivity(intent)
                             // Removes this screen from the back stack, so pressing back in
                             // MainActivity does not return to the login options.
                             finish()
                         } else
                             Toast.makeText(baseContext, "Login Error", Toast.LENGTH_SHORT).show()
                     } else
                         Toast.makeText(baseContext, "Login Error", Toast.LENGTH_SHORT).show()
                 } else
                     Toast.makeText(baseContext, "Login Error", Toast.LENGTH_SHORT).show()

             }
                 override fun onError(throwable: Throwable) {
                     hideProgressDialog(progressDialog)
                 }
             })
     }

    /**
     * Takes the text after the last "/". Text with no "/" comes back whole, and a trailing "/"
     * gives an empty string. Empty input returns null.
     */
    private fun getTokenizedUrl(scanResult: String): String? {
        if (scanResult.length > 0) {
            val resultArray = scanResult.split("/")
            val tokenizedUrl = resultArray[resultArray.size - 1]
            if (tokenizedUrl != null) return tokenizedUrl
        }
        return null
    }

    /**
     * Takes the segment before the last one, but only when splitting gives at least three parts.
     * "SC1/T9" returns null, while "x/SC1/T9" returns "SC1". Empty input also returns null.
     */
    private fun getShowCode(scanResult: String): String? {
        if (scanResult.length > 0) {
            val resultArray = scanResult.split("/")
            if(resultArray.size > 2){
                val showCode = resultArray[resultArray.size - 2]
                if (showCode != null) return showCode
            }
            return null
        }

        return null
    }

    /**
     * Decodes the picked image and reads a barcode from it, returning the barcode text. It returns
     * null when there is no data URI (for example after backing out of the picker), when the
     * stream is not a bitmap, when no code is found, or when the file cannot be opened.
     */
    private fun handlePickImage(dataResult: Intent?): String? {
       val uri = dataResult?.getData()
       if (uri == null) {
           Log.e("TAG", "The uri is null, probably the user cancelled the image selection process using the back button.");
           return null;
       }
        /*
     * Attempt to load the content of the selected image into bitmap.
     */
    try {
        // use closes the input stream whether or not decoding succeeds.
        val bitmap: Bitmap? = getContentResolver().openInputStream(uri)?.use { BitmapFactory.decodeStream(it) };
        if (bitmap == null) {
            Log.e("TAG", "uri is not a bitmap," + uri);
            return null;
        }
        val width = bitmap.width;
        val height = bitmap.height;
        // Holds one ARGB int per pixel, so a 1000 by 800 image needs 800,000 entries.
        val pixels = IntArray(width * height);
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // The pixels are already copied into the array, so the bitmap's memory can be released
        // before decoding.
        bitmap.recycle();
        val source = RGBLuminanceSource(width, height, pixels);
        // HybridBinarizer turns the luminance values into black and white. MultiFormatReader then
        // tries every format it supports, not only QR.
        val binaryBitmap = BinaryBitmap(HybridBinarizer(source));
        val reader = MultiFormatReader();
        try {
            val result = reader.decode(binaryBitmap);
            Toast.makeText(this, "The content of the QR image is: " + result.getText(), Toast.LENGTH_SHORT).show();
            return result.getText();
        } catch (e: NotFoundException) {
            Toast.makeText(this, "Error while reading QR code: " + e.message, Toast.LENGTH_SHORT).show();
            Log.e("TAG", "decode exception", e);
        }
    } catch (e: FileNotFoundException) {
        Log.e("TAG", "can not open file" + uri, e);
        Toast.makeText(this, "Error while reading QR code: " + e.message, Toast.LENGTH_SHORT).show();
    };
    return null;
}

    /**
     * Accepts null, so callers can pass the field even when no loader was shown.
     */
    fun hideProgressDialog(progressDialog: ProgressDialog?) {
        if (progressDialog != null)
            progressDialog.dismiss()
    }

    /**
     * The dialog cannot be cancelled, so it stays on screen until hideProgressDialog dismisses it.
     */
    fun showLoader(context: Context, loadMessage: String): ProgressDialog {
        var pd: ProgressDialog? = ProgressDialog(context)
        pd?.setMessage(loadMessage)
        pd?.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        pd?.setCancelable(false)
        pd?.show()
        return pd!!
    }

    /**
     * Offers three choices, and each one dismisses the sheet before acting. Views are looked up
     * with findViewById, which can return null, so a view missing from the layout simply gets no
     * listener.
     */
    private fun showBottomSheetDialog() {
        val bottomSheetDialog = BottomSheetDialog(this)
        bottomSheetDialog.setContentView(R.layout.bottom_sheet_dialog_layout)

        val tvCamera = bottomSheetDialog.findViewById<TextView>(R.id.tvCamera)
        val tvPhotoAlbum = bottomSheetDialog.findViewById<TextView>(R.id.tvPhotoAlbum)
        val tvCancel = bottomSheetDialog.findViewById<TextView>(R.id.tvCancel)

        tvCancel?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                bottomSheetDialog.dismiss()
            }
        })

        // Camera choice starts the ZXing scan. Its result is handled by the IntentIntegrator
        // branch of onActivityResult.
        tvCamera?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                bottomSheetDialog.dismiss()
                initiateScan()
            }
        })
        // Album choice opens the image picker under REQUEST_CODE_GALLERY. The chosen image is
        // decoded by handlePickImage.
        tvPhotoAlbum?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                bottomSheetDialog.dismiss()
                val pickImageIntent: Intent =
                    Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                pickImageIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
               startActivityForResult(pickImageIntent,  REQUEST_CODE_GALLERY);
            }
        })

        bottomSheetDialog.show()
    }

}
