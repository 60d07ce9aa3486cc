/*
 * Shows the front camera's live image in a view that each subclass picks by id. onCreate asks for
 * the camera permission when it is denied. The preview starts either right away or later from the
 * permission callback. Starting the preview waits for CameraX's provider future, then binds a
 * front-lens Preview to this activity's lifecycle on the main thread. By the time the provider is
 * ready, a subclass must have set a content view that holds the PreviewView id it returns.
 */
package com.prisaza.fakecalls

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log

import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.google.common.util.concurrent.ListenableFuture

abstract class BasePreviewActivity : BaseActivity() {

    /**
     * This is assigned only in startCameraPreview, before the listener that reads it back is
     * added.
     */
    private lateinit var cameraProviderFuture: ListenableFuture<ProcessCameraProvider>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            // Request code 1 is the one checked in onRequestPermissionsResult, so the preview
            // waits until the user grants access.
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), 1)
        } else {
            startCameraPreview()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // the result arrays are empty when the request was interrupted
        if (requestCode == 1 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCameraPreview()
        }
    }

    private fun startCameraPreview() {
        Log.d(TAG, "startCameraPreview")
        cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        cameraProviderFuture.addListener(Runnable {
            // The listener runs only once the future has completed, so get() does not wait here.
            val cameraProvider = cameraProviderFuture.get()
            bindPreview(cameraProvider)
        }, ContextCompat.getMainExecutor(this))
    }

    private fun bindPreview(cameraProvider: ProcessCameraProvider) {
        Log.d(TAG, "bindPreview")
        val preview = Preview.Builder()
            .build()
        val cameraSelector = CameraSelector.Builder()
            .requireLensFacing(CameraSelector.LENS_FACING_FRONT)
            .build()
        val previewView = findViewById<PreviewView>(getPreviewViewId())
        preview.setSurfaceProvider(previewView.surfaceProvider)

        // Binding to this activity lets CameraX stop and release the camera as the activity's
        // lifecycle ends.
        cameraProvider.bindToLifecycle(this, cameraSelector, preview)
    }

    abstract fun getPreviewViewId(): Int

    companion object {
        private const val TAG = "BasePreviewActivity"
    }

}
