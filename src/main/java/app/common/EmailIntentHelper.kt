/*
 * Builds a feedback email as an ACTION_SENDTO intent with a mailto URI. Its subject holds the app
 * name and version, and its body holds device details. The intent is wrapped in a chooser and
 * handed to the caller's startChooser function, which starts it. Both package lookups use the
 * application context from App.thumbnailApp.
 */
package app.common

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import com.renlaria.thumbnail.maker.Activities.App
import com.renlaria.thumbnail.maker.R

object EmailIntentHelper {


    fun sendFeedbackEmail(
        startChooser:(Intent)->Unit
    ) {
        val intent = Intent(Intent.ACTION_SENDTO)
        intent.data = Uri.parse("mailto:")
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("feedback@company.example"))
        var subject = ""
        val mContext: Context = App.thumbnailApp.applicationContext
        try {
            val pInfo =
                mContext.packageManager.getPackageInfo(mContext.packageName, 0)
            var version = pInfo.versionName
            val applicationInfo = mContext.applicationInfo
            val stringId = applicationInfo.labelRes
            // A labelRes of 0 means the label was given as plain text, so nonLocalizedLabel is
            // used; otherwise the string resource is resolved.
            val appName = if (stringId == 0) applicationInfo.nonLocalizedLabel.toString() else mContext.getString(
                stringId
            )
            // For example, app name "Maker" and versionName "2.1" give the subject "Maker - 2.1".
            version = buildString {
                append(appName)
                append(" - ")
                append(version)
            }
            subject = version
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            subject = mContext.getString(R.string.app_name)
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)


        var body = "---Detail Information---"
        val appContext = App.thumbnailApp.applicationContext
        val APIVersion = Build.VERSION.SDK_INT
        val model = Build.MODEL
        val brand = Build.BRAND
        // From API 24 the first entry of the locale list is used; older versions read the single
        // locale field.
        val codeCountry =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) appContext.resources.configuration.locales[0].country else appContext.resources.configuration.locale.country
        var versionCurrent = ""
        try {
            val pInfo =
                appContext.packageManager.getPackageInfo(appContext.packageName, 0)
            versionCurrent = "Application Version: " + pInfo.versionName + "\n"
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        val deviceInfo =
            versionCurrent + "Brand: " + brand + " (" + model + ")" + "\n" + "Android API: " +
                    APIVersion
        // An empty country code leaves out the Country line, so the body ends with the API level.
        body = body + (
            if (codeCountry.isNotEmpty()) deviceInfo + "\n" + "Country: " + codeCountry else deviceInfo
        )
        intent.putExtra(Intent.EXTRA_TEXT, body.trim())
        val chooser = Intent.createChooser(intent, "Email via...")
        startChooser(chooser)
    }

}
