/*
 * Shows an UnlockProduct passed to newInstance as a parcelable argument: its message, a buy button
 * labelled with its price, and links to the scanning and payment screens. isPurchaseEnabled is
 * checked once per view creation, and the buy button is shown only when it returns true; otherwise
 * it is removed from the layout.
 */
package app.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.R
import app.binding.DialogButtonsBinding
import app.config.isPurchaseEnabled
import app.ui.extensions.setGone
import app.ui.extensions.setVisible
import app.util.IntentLauncher

class UnlockProductDialog : DialogFragment() {

    lateinit var binding: DialogButtonsBinding

    /**
     * Null when no argument was set, in which case the message, price and url below are all passed
     * as null.
     */
    private val product by lazy { arguments?.getParcelable<UnlockProduct>(Key) }

    companion object Factory {
        fun newInstance(unlockProductData: UnlockProduct): UnlockProductDialog {
            return UnlockProductDialog().apply {
                arguments = Bundle().apply { putParcelable(Key, unlockProductData) }
            }
        }

        private const val Key = "Unlock.Product.Key"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogButtonsBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.messageText.text = product?.message

        // Here the dialog is dismissed first and then navigates; this relies on requireContext
        // still returning the context right after dismiss.
        binding.negativeButton.setOnClickListener {
            dismiss()
            IntentLauncher.navigator.openScanProduct(requireContext())
        }

        // The buy button is only offered when purchasing is available
        if (isPurchaseEnabled()) {
            // The product price fills the placeholder of the button string resource.
            binding.buyProductButton.text = getString(
                R.string.unlock_product_purchase_button,
                product?.price
            )

            binding.buyProductButton.setOnClickListener {
                IntentLauncher.navigator.openWebLink(requireContext(), product?.url)
            }

            setVisible(binding.buyProductButton)
        } else setGone(binding.buyProductButton)

        // The body opens the payment screen whether or not purchasing is enabled, and it does not
        // dismiss the dialog.
        binding.bodyLayout.setOnClickListener {
            IntentLauncher.navigator.openPayment(requireContext())
        }

    }
}
