/*
 * Shows a help screen whose entries open web links or compose a support email. Each link is looked
 * up through LinkHandler when it is tapped. The mail entry first goes through the
 * write-external-storage check. If the permission is already held, sentSupportMail runs at once;
 * otherwise it runs from onRequestPermissionsResult once the user grants it. Sending saves and
 * zips the database, exposes the zip through FileProvider as an attachment when that works, and
 * fills the body with version, OS, device, user, installation and feature details.
 */
package dpe.belleRen.activity.help

import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.core.content.FileProvider
import com.parse.ParseInstallation
import dpe.belleRen.ArchActivity
import dpe.belleRen.ArchIntentStarter.startBrowser
import dpe.belleRen.ArchIntentStarter.startMail
import dpe.belleRen.R
import dpe.belleRen.bean.ProFeatures
import dpe.belleRen.databinding.HelpActivityBinding
import dpe.belleRen.db.DatabaseSaveHelper
import dpe.belleRen.db.handler.LinkHandler
import dpe.belleRen.handler.PermissionHandler
import dpe.belleRenCloud.services.UserService
import java.io.IOException

class HelpActivity : ArchActivity() {

    private val logtag = "HELP-ACT"

    private lateinit var binding : HelpActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding must be assigned before fillLayout, which reads it; touching the lateinit field
        // earlier would throw.
        binding = HelpActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        fillLayout()
        userInteraction.isDecentNetworkConnected(true)
    }

    private fun fillLayout() {
        // Each entry gets the same "-> " prefix before its localized label.
        binding.textViewLink3dturnier.text = "-> " + getString(R.string.help_link_basic)
        // The link is resolved inside the click lambda, so it is looked up on each tap rather than
        // once at layout time.
        binding.textViewLink3dturnier.setOnClickListener { startActivity(startBrowser(LinkHandler.getHelpLink(userInteraction))) }

        binding.textViewLinkFreshdesk.text = "-> " + getString(R.string.help_link_advanced)
        binding.textViewLinkFreshdesk.setOnClickListener { startActivity(startBrowser(LinkHandler.getFreshdeskLink())) }

        binding.textViewLinkPolicy.text = "-> " + getString(R.string.header_nav_policy)
        binding.textViewLinkPolicy.setOnClickListener { startActivity(startBrowser(LinkHandler.getPolicyLink(userInteraction))) }

        binding.textViewLinkMail.text = "-> " + getString(R.string.help_send_mail)
        binding.textViewLinkMail.setOnClickListener { sentMailPermission() }

        binding.textViewLinkTelegram.text = "-> " + getString(R.string.help_chat)
        binding.textViewLinkTelegram.setOnClickListener { startActivity(startBrowser(LinkHandler.getTelegramLink())) }
    }

    private fun sentMailPermission() {
        // A false result sends nothing here; the mail is then only sent from
        // onRequestPermissionsResult after the user answers.
        if (PermissionHandler.hasPermissionAndRequest(this, PermissionHandler.EPermissions.WRITE_EXTERNAL))
            sentSupportMail()
        // else -> will be handled after granted or denial from #onRequestPermissionsResult
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Only the WRITE_EXTERNAL request code is handled; results for any other code are ignored
        // here.
        if (PermissionHandler.EPermissions.WRITE_EXTERNAL.isRequestCode(requestCode)) {

            // Android may deliver an empty grantResults when the request is interrupted, so
            // emptiness counts as a denial; only the first result is checked.
            if (grantResults.isNotEmpty() && PermissionHandler.EPermissions.WRITE_EXTERNAL.granted(grantResults[0]))
                sentSupportMail()
            // user has granted the permission
            else
            // permission denied
                userInteraction.showToast("Can not attach database file to email without storage permission")
        }
    }

    private fun sentSupportMail() {
        val email = arrayOf("support@help.example")
        val subject = getString(R.string.app_name) + "  - Android"

        // add database attachment
        val dbh = DatabaseSaveHelper(databaseInstance, getDatabasePath("belleRen"))
        // Stays null if saving, zipping or URI creation fails, so the mail still opens, just
        // without an attachment.
        var databaseZipFile : ArrayList<Uri>? = null
        if (dbh.saveDatabase(this)) {
            // Zipping is only tried after saveDatabase succeeded, so the backup reflects the saved
            // state.
            val zipFile = dbh.zipBackUpDatabase()
            if (zipFile != null) {
                try {
                    // A content URI from FileProvider lets the mail app read the zip; the
                    // authority string has to match a provider the app declares.
                    val zipUri = FileProvider.getUriForFile(this, "dpe.belleRen.provider", zipFile)
                    if (zipUri != null) {
                        databaseZipFile = ArrayList()
                        databaseZipFile.add(zipUri)
                    }
                } catch (e: IOException) {
                    Log.e(logtag, "Error at file export", e)
                }
            }
        }

        // The mail is always started; the attachment list may be null.
        startMail(rootView.context, email, subject, buildBodyText(), databaseZipFile)
    }

    /**
     * Produces a version part such as "v 1.0 (7)" plus the environment hint; if package info is
     * missing, an empty version part is passed on instead.
     */
    private fun buildBodyText(): String {
        val bodyText: String

        try {
            val pInfo = packageManager.getPackageInfo(packageName, 0)
            bodyText = "v " + pInfo.versionName + " (" + pInfo.versionCode + ")" + getString(R.string.Environment_Hint)

        } catch (e: PackageManager.NameNotFoundException) {
            Log.e(logtag, "Package info not found", e)
            return buildBodyTextWith("")
        }

        return buildBodyTextWith(bodyText)
    }

    private fun buildBodyTextWith(versionName: String): String {
        // The body starts with the description, then a "< ... >" placeholder line for the user's
        // own text, then the diagnostic lines.
        val bodyText = StringBuilder(getString(R.string.help_mail_desc) + "\n\n")
        bodyText.append("< ... >\n\n")

        // Each raw string ends with a newline because its closing quotes sit on the next line.
        bodyText.append("""${getString(R.string.app_name)} $versionName
""")
        bodyText.append("""OS: ${Build.VERSION.SDK_INT}
""")
        bodyText.append("""Device: ${Build.DEVICE}/${Build.MODEL}
""")

        bodyText.append("""User: ${UserService.getCurrentUserName()}(${UserService.getCurrentUserEmail()})
""")

        // The installation line is only added when a current installation exists.
        ParseInstallation.getCurrentInstallation()?.let {
            bodyText.append("""Installation: ${it.objectId}
""")
        }

        // Feature flags are listed only for users who are not read-only, each as Name(true) or
        // Name(false), separated by commas.
        if (!UserService.isReadOnlyUserLoggedIn()) {
            bodyText.append("Features: ")
            bodyText.append("GPS(" + archSettings.isSettingFeature(ProFeatures.FEATURE_GPS) + "), ")
            bodyText.append("Ranking(" + archSettings.isSettingFeature(ProFeatures.FEATURE_RANKING) + "), ")
            bodyText.append("Stat(" + archSettings.isSettingFeature(ProFeatures.FEATURE_STAT) + "), ")
            bodyText.append("Target(" + archSettings.isSettingFeature(ProFeatures.FEATURE_TARGETS) + "), ")
            bodyText.append("Training(" + archSettings.isSettingFeature(ProFeatures.FEATURE_TRAINING) + ")")
        }

        return bodyText.toString()
    }

    override fun onLeaveActivity(): Boolean {
        Log.i(logtag, "onLeaveActivity")
        // Leaving simply finishes the activity, and true reports that the leave was handled.
        this.finish()
        return true
    }
}
