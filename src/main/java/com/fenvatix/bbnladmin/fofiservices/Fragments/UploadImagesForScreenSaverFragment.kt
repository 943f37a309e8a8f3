/*
 * Lets the user pick several images and uploads them together in one multipart request. Once the
 * server replies, it lists each image's upload status. A click on the button first checks read
 * permission, then opens the picker. onActivityResult turns the picked uris into files and parts
 * and sends them through ServerManager with request tag 5067. ServerManager answers through
 * requestFinished or requestFailed, and a successful reply builds a new UploadedImgsStatusAdapter
 * for the list. `_binding` is set in onCreateView and is read by every later step.
 */
package com.fenvatix.bbnladmin.fofiservices.Fragments

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.work.Data

import com.fenvatix.bbnladmin.fofiservices.Adapter.UploadedImgsStatusAdapter
import com.fenvatix.bbnladmin.fofiservices.R
import com.fenvatix.bbnladmin.fofiservices.Utils.AppInit
import com.fenvatix.bbnladmin.fofiservices.Utils.URIPathHelper
import com.fenvatix.bbnladmin.fofiservices.data.remotedata.ServerManager
import com.fenvatix.bbnladmin.fofiservices.databinding.FragmentUploadImgForScreenSaverBinding
import com.fenvatix.bbnladmin.fofiservices.test.ImageUploadToCloudResponseModel
import com.fenvatix.bbnladmin.fofiservices.test.ImageUploadToCloundDetails

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class UploadImagesForScreenSaverFragment : Fragment(), View.OnClickListener,
    ServerManager.ServerResponseHandler {
    private var _binding: FragmentUploadImgForScreenSaverBinding? = null
    /**
     * Throws if read before onCreateView has assigned `_binding`.
     */
    private val binding get() = _binding!!
    private lateinit var images: ArrayList<Uri>

    /**
     * REQUEST_CODE is the permission request id. GALLERY_REQUEST_CODE is matched in
     * onActivityResult to recognise the picker's result.
     */
    val REQUEST_CODE = 123
    val GALLERY_REQUEST_CODE = 200
    /**
     * Assigned only in requestFinished, and only for a successful, non-empty reply.
     */
    private lateinit var madapter: UploadedImgsStatusAdapter
    private var layoutManager: LinearLayoutManager? = null
    val TAG="ImgToCloud"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        images = ArrayList<Uri>()
        _binding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_upload_img_for_screen_saver, container,false)

        // The cast throws if the fragment has no activity at this point.
        val activityContext = activity as Context

        // The adapter is attached only after the server replies, so the list stays empty until
        // then.
        binding.imgUploadStatusRv.layoutManager = LinearLayoutManager(context)


        binding.selectImgsFromGallery.setOnClickListener(this)

        //Set Factory for image switcher
        binding.imageSwitcher.setFactory {
            return@setFactory ImageView(
                context
            )
        }
        return binding.root
    }

    override fun onClick(v: View?) {
        // A null view has a null id, so it matches nothing and the click is ignored.
        if (v?.id == R.id.select_imgs_from_gallery) {
            // askForPermissions returns true only if the permission is already granted. Otherwise
            // it starts a prompt or dialog, and the user must tap again once the permission is
            // given.
            if (askForPermissions()) {
                openGalleryForImages();
            }

        }
    }

    fun isPermissionsAllowed(): Boolean {
        return if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) !== PackageManager.PERMISSION_GRANTED
        ) {
            false
        } else true
    }

    fun askForPermissions(): Boolean {
        if (!isPermissionsAllowed()) {
            // After an earlier denial the rationale flag is true. In that case the user is sent
            // toward Settings through the dialog instead of being asked again.
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    activity!!,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            ) {
                showPermissionDeniedDialog()
            } else {
                ActivityCompat.requestPermissions(
                    activity!!,
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                    REQUEST_CODE
                )
            }
            return false
        }
        return true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Nothing here opens the picker. A grant takes effect on the next button tap, when
        // onClick's check passes.
        when (requestCode) {
            REQUEST_CODE -> if (grantResults.size > 0) {
                val READ_EXTERNAL_PERMISSION = grantResults[0]
            }
        }
    }

    private fun showPermissionDeniedDialog() {
        AlertDialog.Builder(requireContext())
            .setTitle("Permission Denied")
            .setMessage("Permission is denied, Please allow permissions from App Settings.")
            .setPositiveButton("App Settings",
                DialogInterface.OnClickListener { dialogInterface, i ->
                    val intent = Intent()
                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    // The "package" scheme with this app's package name makes the settings screen
                    // open on this app's own details page.
                    val uri = Uri.fromParts(
                        "package",
                        requireContext().getPackageName(), null
                    )
                    intent.data = uri
                    startActivity(intent)
                })
            .setNegativeButton("Cancel", null)
            .show()
    }


    private fun openGalleryForImages() {
        // Below API 19 it uses ACTION_GET_CONTENT through a chooser. From 19 on it uses
        // ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE, so only uris that can be opened as streams
        // come back. Both ask for multiple selection and return under GALLERY_REQUEST_CODE.
        if (Build.VERSION.SDK_INT < 19) {
            var intent = Intent()
            intent.type = "image/*"
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            intent.action = Intent.ACTION_GET_CONTENT
            startActivityForResult(
                Intent.createChooser(intent, "Choose Pictures"),
                GALLERY_REQUEST_CODE
            )
        } else { // For latest versions API LEVEL 19+
            var intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.type = "image/*"
            startActivityForResult(intent, GALLERY_REQUEST_CODE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or any other request code does nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == GALLERY_REQUEST_CODE) {
            Log.i(TAG, "requestCode=$requestCode")
            // Multi-selection arrives as ClipData; a single pick may come only through getData and
            // is taken as a ClipData of one.
            val clipData: ClipData? = data?.getClipData() ?: data?.getData()?.let { ClipData.newRawUri("", it) }
            // The value is null only when the result carries neither ClipData nor a uri, and then
            // nothing is uploaded.
            if (clipData != null) {
                val count: Int? =
                    clipData.getItemCount()
                Log.i(TAG, "count=$count")
                val tempFilesList = ArrayList<File>()
                for (i in 0 until count!!) {
                    // Each picked uri becomes one File. The helper's path is used when it resolves
                    // one; otherwise copyUriToCacheFile makes a cache copy. For example, three
                    // picks give three files here and three parts below.
                    val imageUri: Uri = clipData.getItemAt(i).getUri()
                    // The helper resolves the uri to the file it names; a content uri's own path
                    // names no file.
                    val filePath: String = URIPathHelper().getPath(requireContext(), imageUri) ?: copyUriToCacheFile(imageUri).path
                    var file = File(filePath)

                        tempFilesList.add(file)

                }
                val images = ArrayList<MultipartBody.Part>()
                Log.i(TAG, "tempFilesList.size--" + tempFilesList.size)
                // Every file becomes a part under the same field name "files[]", kept in selection
                // order.
                for (size in tempFilesList.indices) {
                    images.add(prepareImageFilePart("files[]", tempFilesList[size]))

                }
                Log.i(TAG, "images.size=" + images.size)
                // cid and mac_addr travel as plain form fields alongside the image parts, each
                // holding a fixed literal value.
                val cid = RequestBody.create(
                    MediaType.parse("multipart/form-data"),
                    "demo4821"
                )
                val mac_addr = RequestBody.create(
                    MediaType.parse("multipart/form-data"),
                    "DEVICE00000000001"
                )

                // The request is asynchronous. Its outcome comes back through requestFinished or
                // requestFailed, matched by tag 5067.
                sendImagesToCloud(cid, mac_addr, images)

                Data.Builder().putString("cid", "demo4821").putString(
                    "mac_addr",
                    "DEVICE00000000001"
                )
            }
        }
    }

    private fun sendImagesToCloud(
        cid: RequestBody,
        mac_addr: RequestBody,
        images: ArrayList<MultipartBody.Part>
    ) {
        // The fragment passes itself as the response handler, and the tag 5067 lets its callbacks
        // tell this reply apart from others.
        val serverManager = ServerManager(AppInit.getContext(), this)
        val serviceList = serverManager.SEND_IMAGES_TO_CLOUD(cid, mac_addr, images, 5067)
    }

    override fun requestFinished(response: Any?, status: Int, requestTag: Int) {
        // Replies carrying any other tag are ignored.
        if (requestTag == 5067) {
            // The cast throws if the handler delivers a different response type for this tag.
            val cloundStorageRespones = response as ImageUploadToCloudResponseModel
            val errCode = cloundStorageRespones.status.err_code
            val errMsg = cloundStorageRespones.status.err_msg
            // Only err_code 0 updates the list. Any other code leaves the screen as it was.
            if (errCode == 0) {
                val imagesStatus: ArrayList<ImageUploadToCloundDetails> = cloundStorageRespones.body
                Log.i(TAG, "imagesStatus= ${imagesStatus.size}")

                // An empty body keeps any earlier adapter. A non-empty one replaces it with a
                // fresh adapter for this reply.
                if (imagesStatus.size > 0) {
                    madapter = UploadedImgsStatusAdapter(imagesStatus)
                    binding.imgUploadStatusRv.adapter=madapter
                }
            }
        }
    }

    /**
     * Failures are only logged, so the status list is not changed.
     */
    override fun requestFailed(errorMessage: String?, requestTag: Int) {
        if (requestTag == 5067) {
            Log.i(TAG, "REQUEST_TAG_UPLOAD_IMGS_TO_CLOUD_STORAGE=$errorMessage")

        }
    }


    /**
     * Streams the uri's content into a new, uniquely named `upload_*.jpg` in the cache directory.
     * `use` closes both streams even if the copy fails. The `!!` throws if the resolver returns no
     * stream.
     */
    private fun copyUriToCacheFile(uri: Uri): File {
        val file = File.createTempFile("upload_", ".jpg", requireContext().cacheDir)
        requireContext().contentResolver.openInputStream(uri)!!.use { input ->
            file.outputStream().use { output -> input.copyTo(output) }
        }
        return file
    }

    /**
     * Every part is labelled image/jpg whatever the real format, and the file's own name is sent
     * as the part's filename.
     */
    private fun prepareImageFilePart(partName: String, file: File): MultipartBody.Part {
        // create RequestBody instance from file
        val requestFile: RequestBody = RequestBody.create(MediaType.parse("image/jpg"), file);

        // MultipartBody.Part is used to send also the actual file name
        return MultipartBody.Part.createFormData(partName, file.name, requestFile);
    }

}
