/*
 * Lists the annotation command's text templates in a RecyclerView whose adapter receives every new
 * list the templates LiveData emits. The add button first creates a temporary template item in the
 * view model and then opens the add dialog. Long-pressing the list opens a context menu for
 * deleting or editing a template. Only entries from position 3 on are custom and can be changed,
 * and getCustomTextTemplateStr joins just those entries.
 */
package com.pribebex.draviewer

import android.os.Bundle
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.pribebex.draviewer.databinding.FragmentCmdAnnotationTextTemplateBinding

class MpmCmdAnnotationTextTemplateFragment(cmdIndex:Int) : MpmCmdFragment(cmdIndex) {

    private lateinit var mBinding: FragmentCmdAnnotationTextTemplateBinding
    /**
     * Created in onCreateView and fed in onViewCreated. Its getPosition() gives the row that the
     * context-menu actions use.
     */
    private lateinit var mTemplateListAdapter:TemplateListAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        mBinding = FragmentCmdAnnotationTextTemplateBinding.inflate(inflater, container, false)
        mBinding.mpmCmdAnnotationTextTemplate = viewModel as MpmCmdAnnotationInput
        mBinding.lifecycleOwner = viewLifecycleOwner

        val rv = mBinding.rvCmdAnnotationTextTemplate
        rv.layoutManager = LinearLayoutManager(requireContext())
        rv.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        mTemplateListAdapter = TemplateListAdapter(viewLifecycleOwner,viewModel as MpmCmdAnnotationInput)
        rv.adapter = mTemplateListAdapter

        mBinding.btCmdAnnotationTextTemplateAdd.setOnClickListener {
            // The temporary template item is created in the view model before the dialog is shown.
            mBinding.mpmCmdAnnotationTextTemplate!!.addTemplateTempItem()
            MpmCmdAnnTextTemplateAddDlg().show(
                g_MainActivity.supportFragmentManager,"MpmCmdAnnTextTemplateAddDlg")
        }
        // Registering the list routes long presses to onCreateContextMenu and
        // onContextItemSelected below.
        registerForContextMenu(mBinding.rvCmdAnnotationTextTemplate)

        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (viewModel as MpmCmdAnnotationInput).templates!!.observe(viewLifecycleOwner,{
            // Each emitted list replaces what the adapter shows, so adds and deletes in the view
            // model appear here.
            mTemplateListAdapter.submitList(it)
        })
    }

    fun scrollListToBottom(){
        val rv = mBinding.rvCmdAnnotationTextTemplate
        // Moves to the last row, where a newly added template appears if it is appended to the
        // end.
        rv.adapter?.let {rv.scrollToPosition(it.itemCount-1)  }
    }

    /**
     * Returns the custom templates as one comma-separated string, skipping the first three. For
     * example, templates a, b, c, d, e give "d,e". A null list or one with three or fewer entries
     * gives an empty string.
     */
    fun getCustomTextTemplateStr() : String{
        var s : String = ""

        // The first three templates are built in; only the custom ones are joined
        if(mBinding.mpmCmdAnnotationTextTemplate!!.templates!!.value!=null&&
            mBinding.mpmCmdAnnotationTextTemplate!!.templates!!.value!!.size>3){
            for(i in 3 ..(mBinding.mpmCmdAnnotationTextTemplate as MpmCmdAnnotationInput).templates!!.value!!.size-1 ) {
                if (s.isNotEmpty()) {
                    s += ","
                }
                s += (mBinding.mpmCmdAnnotationTextTemplate as MpmCmdAnnotationInput).templates!!.value!![i].str
            }
        }

        return s
    }

    override fun onCreateContextMenu(
       menu : ContextMenu,
       v : View,
       menuInfo : ContextMenu.ContextMenuInfo?) {

        super.onCreateContextMenu(menu, v, menuInfo)

        // Only the template list's own view gets this menu.
        when (v.id) {
            mBinding.rvCmdAnnotationTextTemplate.id -> {
                val inflater: MenuInflater = g_MainActivity.menuInflater
                inflater.inflate(R.menu.cmd_ann_text_template, menu)
            }
        }

    }

    override fun onContextItemSelected(item: MenuItem): Boolean {
        val position = (mBinding.rvCmdAnnotationTextTemplate.adapter as TemplateListAdapter).getPosition()
        val count = (mBinding.rvCmdAnnotationTextTemplate.adapter as TemplateListAdapter).itemCount

        // Positions 0 to 2 are the built-in templates, so selecting an item on them does nothing
        // here. The upper bound keeps the index inside the list. For example, position 2 is
        // ignored and position 3 is handled.
        if(3<=position&&position<count) {
            when (item.itemId) {
                R.id.miCmdAnnTextTemplateDelete -> {
                    (mBinding.mpmCmdAnnotationTextTemplate as MpmCmdAnnotationInput).removeTemplateItem(position)
                    Toast.makeText(requireContext(), R.string.annotation_template_delete_msg, Toast.LENGTH_SHORT).show()
                }

                R.id.miCmdAnnTextTemplateEdit -> {

                    // The selected template is passed to the dialog to edit. If the list value is
                    // null, null is passed instead.
                    val data = (viewModel as MpmCmdAnnotationInput).templates!!.value?.get(position)
                    MpmCmdAnnTextTemplateAddDlg(data).show(
                        g_MainActivity.supportFragmentManager,"MpmCmdAnnTextTemplateAddDlg")

                }

                else -> {}
            }
        }

        // Whatever case applied, the result comes from the superclass.
        return super.onContextItemSelected(item)
    }
}
