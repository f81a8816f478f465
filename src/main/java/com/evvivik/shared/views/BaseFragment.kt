package com.evvivik.shared.views

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.evvivik.R

/**
 * Fragment base that owns the view binding and a blocking progress dialog. Container fragments use
 * replaceFragment to host their screens in their own child fragment manager.
 */
abstract class BaseFragment<VB : ViewBinding> : Fragment() {
    private var _binding: VB? = null
    private var progressBar: AlertDialog? = null

    /**
     * Valid only between onCreateView and onDestroyView; any other access throws
     * IllegalArgumentException.
     */
    protected val binding: VB
        get() = requireNotNull(_binding)

    protected abstract fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> VB

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built here because requireContext() needs the fragment attached; showProgress and
        // hideProgress are no-ops until then.
        progressBar = createDialogAlert()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = getBindingInflater().invoke(inflater, container, false)
        return binding.root
    }

    fun showProgress() = progressBar?.show()

    fun hideProgress() = progressBar?.dismiss()

    private fun createDialogAlert(): AlertDialog {
        val builder = AlertDialog.Builder(requireContext())
        // Not cancelable, so back or outside taps never hide it; only hideProgress does.
        builder.setCancelable(false)
        builder.setView(R.layout.progress_bar)

        val alertDialog: AlertDialog = builder.create()
        // Must be requested before the dialog is first shown and its content installed.
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return alertDialog
    }

    /**
     * Replaces whatever this fragment hosts in its R.id.container view. The child is added to
     * childFragmentManager under [tag], so the home screen can find it there by class name.
     */
    fun replaceFragment(
        addToBackStack: Boolean,
        fragment: Fragment,
        tag: String,
        animated: Boolean
    ) {
        val transaction = childFragmentManager.beginTransaction()
        if (animated) {
            transaction.setCustomAnimations(
                R.anim.enter_from_right,
                R.anim.exit_to_left,
                R.anim.enter_from_left,
                R.anim.exit_to_right
            )
        }
        transaction.replace(R.id.container, fragment, tag)
        if (addToBackStack) {
            transaction.addToBackStack(tag)
        }
        transaction.commit()
    }

    /**
     * Called by the host activity on back. Returns true when the press was consumed by popping a
     * screen this fragment pushed with addToBackStack; false lets the activity handle it.
     */
    open fun onBackPressed(): Boolean {
        if (isAdded && childFragmentManager.backStackEntryCount > 0) {
            childFragmentManager.popBackStack()
            return true
        }
        return false
    }

    fun openTermsAndConditions() = openLink("https://www.vendor.example/terms-of-use-terms")

    fun openPrivacyPolicy() = openLink("https://www.vendor.example/privacy-policy")

    fun openFAQ() = openLink("https://www.vendor.example/faq?tscappfaq=true")

    /**
     * The link is parsed as given; startActivity throws ActivityNotFoundException when no app
     * handles it.
     */
    fun openLink(link: String) {
        val defaultBrowser = Intent(Intent.ACTION_VIEW)
        defaultBrowser.data = Uri.parse(link)
        startActivity(defaultBrowser)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the fragment does not hold destroyed views.
        _binding = null
    }

    override fun onDestroy() {
        // A progress dialog still showing would leak its window once the fragment is gone.
        progressBar?.dismiss()
        progressBar = null
        super.onDestroy()
    }
}
