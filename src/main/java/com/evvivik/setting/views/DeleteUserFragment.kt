/*
 * A confirmation dialog for deleting the user. The delete button asks the view model to do the
 * deletion, and three LiveData observers handle the outcome. On success, a toast is shown, the
 * injected callback runs and the dialog closes. The progress stream shows or hides the spinner,
 * and errors are shown as a toast. Clicks and observers are bound in onViewCreated after super has
 * inflated the binding.
 */
package com.evvivik.setting.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.evvivik.databinding.FragmentDeleteUserBinding
import com.evvivik.setting.viewmodels.DeleteUserViewModel
import com.evvivik.shared.views.BaseDialogFragment

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The delete callback comes in through the constructor, and the success observer calls it. When
 * the system recreates the dialog (no-argument constructor), AccountDialogFragment hands it in
 * again.
 */
class DeleteUserFragment(var deleteUserListener: () -> Unit = {}) :
    BaseDialogFragment<FragmentDeleteUserBinding>() {

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentDeleteUserBinding =
        FragmentDeleteUserBinding::inflate

    // Resolved lazily through Koin, on first access from a click or from bindObservers.
    private val viewModel: DeleteUserViewModel by viewModel()

    companion object {
        fun newInstance(deleteUserListener: () -> Unit): DeleteUserFragment =
            DeleteUserFragment(deleteUserListener)
    }

    //Override method begin
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
        bindObservers()
    }

    private fun bindClickListeners() {
        binding.btnDismiss.setOnClickListener {
            this.dismiss()
        }

        binding.btnDelete.setOnClickListener {
            viewModel.deleteNotificationDocument()
        }
    }

    private fun bindObservers() {
        // The listener runs before dismiss, so the caller is notified while this dialog is still
        // attached.
        viewModel.successLiveData.observe(this, {
            Toast.makeText(context, "Deleted successfully!\n\nPlease log in to continue", Toast.LENGTH_LONG)
                .show()
            deleteUserListener()
            this@DeleteUserFragment.dismiss()
        })

        viewModel.progressBar.observe(this, {
            if (it) showProgress() else hideProgress()
        })

        viewModel.errorLiveData.observe(this, {
            // errorLiveData carries a string resource id, which is turned into text here.
            Toast.makeText(context, getString(it), Toast.LENGTH_LONG).show()
        })
    }
}
