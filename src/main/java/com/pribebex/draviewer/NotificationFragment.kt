/*
 * Shows the notifications held by a NotificationViewModel as a divided vertical list, and opens a
 * detail dialog when the view model reports a selected notification. The view model is fetched in
 * onCreate and scoped to this fragment. onCreateView inflates the binding, gives the layout the
 * view model and attaches a NotificationListAdapter. onViewCreated then observes the selection and
 * the notification list. That step needs the binding and the adapter field that onCreateView sets,
 * so it must run after it.
 */
package com.pribebex.draviewer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.pribebex.draviewer.databinding.FragmentNotificationBinding

class NotificationFragment : Fragment() {

    companion object {
        fun newInstance() = NotificationFragment()
    }

    private lateinit var binding : FragmentNotificationBinding
    private lateinit var viewModel: NotificationViewModel
    private lateinit var notificationListAdapter: NotificationListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this fragment instance across configuration changes instead of recreating it.
        retainInstance = true
        viewModel = ViewModelProvider(this).get(NotificationViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
         binding = FragmentNotificationBinding.inflate(inflater, container, false).also {
             it.notificationViewModel = viewModel
             // Lets the layout's binding expressions observe values, and stop when the view is
             // destroyed rather than the fragment.
             it.lifecycleOwner = viewLifecycleOwner
             it.rvNotification.layoutManager = LinearLayoutManager(requireContext())
             it.rvNotification.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
             it.rvNotification.adapter = NotificationListAdapter(
                            viewLifecycleOwner,
                     viewModel
             ).also {
                 // Stored so the notifications observer in onViewCreated can push new lists into
                 // it.
                 notificationListAdapter = it
             }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //opening the detailed fragment
        binding.notificationViewModel?.selectedNotification?.observe(viewLifecycleOwner) { notificationIt ->
            notificationIt?.let {
                // Only a non-null selection opens a dialog. Each new non-null value shows another
                // dialog, added to the parent's fragment manager under this tag.
                val notificationDetailDialog : NotificationDetailDialog = NotificationDetailDialog(notificationIt)
                notificationDetailDialog.show(parentFragmentManager, "NotificationDetailDialog")
            }
        }

        //updating the data provided by the view model.
        viewModel.notifications.observe(viewLifecycleOwner) { notifications ->
            notificationListAdapter.submitList(notifications)
        }
    }
}
