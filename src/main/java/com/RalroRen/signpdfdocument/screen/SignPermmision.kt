/*
 * Gates the move to Dashboard or Start behind storage access. On Android 11 and above, access
 * means all-files access. It is requested through a system settings screen under request code 2000
 * and checked again in onActivityResult. Below that, it means the READ and WRITE external storage
 * runtime permissions, requested with PERMISSION_CONSTANT and checked in
 * onRequestPermissionsResult. Every success path reads "status" to pick the next screen and calls
 * finish. The button path adds "setting_start" for either target, while the result paths add it
 * only for Dashboard.
 */
package com.RalroRen.signpdfdocument.screen

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.RalroRen.signpdfdocument.R
import com.RalroRen.signpdfdocument.perefrences.SubscribePerrfrences

/**
 * Asks for storage access and then opens Dashboard or Start, depending on the stored
 * "status" flag.
 */
public class SignPermmision : AppCompatActivity() {
    /**
     * Set in onCreate; the only trigger for the check-or-request flow.
     */
    var btnPermission: AppCompatButton?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.signpermission)
        // Full-screen mode hides the status bar; the colors below then apply to the system bars.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().navigationBarColor = getResources().getColor(R.color.purple_200)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

            window.statusBarColor = this.getResources().getColor(R.color.purple_200)
        }
        btnPermission=findViewById(R.id.btnPermission)

        if (btnPermission != null) {
            btnPermission!!.setOnClickListener(View.OnClickListener {
                // If access is already granted, the "status" flag picks Dashboard or Start, as
                // after a grant.
                val PermStatus = CheckingPermissionIsEnabledOrNot()
                if (PermStatus == true) {
                    Toast.makeText(
                        applicationContext,
                        "All Permissions Granted Successfully",
                        Toast.LENGTH_LONG
                    ).show()
                    SubscribePerrfrences.init(this@SignPermmision)
                    // readbool gets false as its default, and the !! throws if it still returns
                    // null.
                    val intent=Intent(this@SignPermmision,if (SubscribePerrfrences.readbool("status",false)!!) Dashboard::class.java else Start::class.java)
                    intent.putExtra("setting_start", "hello")
                    startActivity(intent)
                    finish()
                } else {
                    RequestPermission()
                }
            })
        }


    }

    /**
     * Only request code 2000 on Android 11 and above is handled. resultCode is not consulted; the
     * grant is read back from isExternalStorageManager. On denial a toast is shown and the user
     * stays here and can press the button again.
     */
    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 2000) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    SubscribePerrfrences.init(this)
                    var Strpro=SubscribePerrfrences.readbool("status",false)!!

                    if(Strpro)
                    {
                        val intent=Intent(this@SignPermmision,Dashboard::class.java)
                        intent.putExtra("setting_start", "hello")
                        startActivity(intent)

                        finish()

                    }
                    else
                    {
                        // Start is opened here without the "setting_start" extra.
                        startActivity(Intent(this@SignPermmision, Start::class.java))
                        finish()
                    }
                    // Perform operations for the access granted.
                } else {
                    Toast.makeText(this, "Storage Permission Denied", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * On Android 11 and above, first tries the settings page for this package. If starting it
     * throws, for example when no activity handles it, it falls back to the general all-files page
     * with no data. Both use code 2000, so onActivityResult handles either.
     */
    fun RequestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Android is 11 (R) or above
            try {
                val intent = Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)
                intent.addCategory("android.intent.category.DEFAULT")
                // The data is "package:" followed by this app's package name, which scopes the
                // settings page to this app.
                intent.data = Uri.parse(String.format("package:%s", applicationContext.packageName))
                startActivityForResult(intent, 2000)
            } catch (e: Exception) {
                val intent = Intent()
                intent.action = Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION
                startActivityForResult(intent, 2000)
            }
        } else {
            // Below android 11
            ActivityCompat.requestPermissions(
                this, arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ),
                PERMISSION_CONSTANT
            )
        }
    }

    public override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_CONSTANT) {
            // An empty result array, as for an interrupted request, does nothing. Indices 0 and 1
            // follow the two-permission order used in RequestPermission.
            if (grantResults.size > 0) {
                val readStorage = grantResults[0] == PackageManager.PERMISSION_GRANTED
                val writeStorage = grantResults[1] == PackageManager.PERMISSION_GRANTED
                // Both permissions must be granted; granting only one shows the denial toast.
                if (readStorage && writeStorage) {
                    SubscribePerrfrences.init(this)
                    var  Strpro=SubscribePerrfrences.readbool("status",false)!!
                    if(Strpro)
                    {
                        val intent=Intent(this@SignPermmision,Dashboard::class.java)
                        intent.putExtra("setting_start", "hello")
                        startActivity(intent)

                        finish()
                    }
                    else
                    {
                        startActivity(Intent(this@SignPermmision, Start::class.java))
                        finish()
                    }
                } else {
                    Toast.makeText(this, "Storage Permission Denied", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Below Android 11, true only when both WRITE and READ are granted. At 11 and above, only the
     * all-files grant counts.
     */
    fun CheckingPermissionIsEnabledOrNot(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager()
        } else {
            val result = ContextCompat.checkSelfPermission(
                applicationContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            val result1 = ContextCompat.checkSelfPermission(
                applicationContext,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED
        }
    }

    companion object {
        /**
         * The runtime-permission request code, kept apart from the 2000 used for the settings
         * screen.
         */
        private const val PERMISSION_CONSTANT = 100
    }

}
