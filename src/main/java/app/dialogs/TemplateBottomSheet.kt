package app.dialogs

import android.content.Context
import android.widget.ImageView
import app.cloudfront.download.CloudDownloader
import app.cloudfront.download.LoaderDialog
import app.cloudfront.download.TemplateDownloader
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.renlaria.thumbnail.creatorpro.R
import com.renlaria.thumbnail.maker.Models.ModelPath

/**
 * A template's sheet: its thumbnail and a button that downloads the template (JSON, images,
 * fonts) and opens it in the editor, with the loader showing meanwhile.
 */
class TemplateBottomSheet(private val host: Context, private val template: ModelPath) : BottomSheetDialog(host) {

    init {
        setContentView(R.layout.sheet_template)
        Glide.with(host).load(template.path).into(findViewById<ImageView>(R.id.templatePreview)!!)
        findViewById<android.view.View>(R.id.templateUse)!!.setOnClickListener { download() }
    }

    private fun download() {
        val loader = LoaderDialog(host)
        loader.dialog.show()
        setOnDismissListener { loader.dialog.dismiss() }
        val name = template.catName
        TemplateDownloader(host, this).downloadTemplate(
            template.tempId, name, CloudDownloader.getTemplatePath(host, name, "$name${template.tempId}.json")
        )
    }
}
