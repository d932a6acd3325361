/*
 * Builds a bottom-anchored dialog in which the user picks a date range, one of three grouping
 * types, two metrics and a version range, then hands them to OnConfirmListener. The constructor
 * inflates the layout, finds every view, wires all listeners and starts an asynchronous request.
 * VersionListCallback later fills versionList and versionListWithHeader from that request and sets
 * the adapters of spinner3 and spinner4. Dates live in two Calendar fields that default to
 * yesterday; they are shown with 年月日 markers but emitted and parsed as yyyy-MM-dd. setHeatConfig
 * stores a HeatConfigInfo and applyHeatConfig pushes its type, dates and metric positions back
 * into the views.
 */
package app.zpm.heat.ui

import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import zpm.heat.api.ZpmApi
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.ralsavex.zpm.zpmheat.bean.HeatConfigInfo
import com.ralsavex.zzkit.tool.zz.base.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@NBSInstrumented
class DateFilterDialog(val activity: Activity) {
    /**
     * Receives the confirmed filter; while it is null, confirm only closes the dialog.
     */
    @JvmField var listener: DateFilterDialog.OnConfirmListener? = null

    /**
     * Last config passed to setHeatConfig; applyHeatConfig does nothing while this is null.
     */
    private var heatConfig: HeatConfigInfo? = null

    /**
     * Assigned in init before any listener can read it; the date pickers and applyHeatConfig swap
     * in new Calendar instances rather than changing this one.
     */
    @JvmField internal var startDateCalendar: Calendar
    @JvmField internal var endDateCalendar: Calendar
    /**
     * Emits the dates passed to onConfirm and parses the HeatConfigInfo dates in applyHeatConfig,
     * so config dates must follow this same pattern.
     */
    @JvmField internal val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    /**
     * Set to true by confirm and false by cancel, so it shows which button closed the dialog last.
     */
    @JvmField internal var isReady = true
    /**
     * Holds "sectionId", "sortId" or "sortName" in step with the checked radio button and becomes
     * the type argument of onConfirm.
     */
    @JvmField internal var sectionType = "sectionId"

    /**
     * Labels for spinner1 and spinner2; onConfirm gets their selected indexes, not the text, so
     * picking 点击率 yields 4.
     */
    private val metricNames = listOf(
        "曝光率",
        "曝光uv",
        "曝光pv",
        "曝光人次",
        "点击率",
        "点击uv",
        "点击pv",
        "点击人次",
        "曝光点击率"
    )

    //版本号集合
    var versionList: MutableList<String> = mutableListOf()
    /**
     * Same versions with "---" at index 0, used by spinner3; both lists stay empty until the
     * version request succeeds.
     */
    var versionListWithHeader: MutableList<String> = mutableListOf()

    @JvmField var dialog: Dialog
    private lateinit var startDateTextView: TextView
    private lateinit var endDateTextView: TextView
    private lateinit var sectionRadioButton: RadioButton
    private lateinit var sortRadioButton: RadioButton
    private lateinit var sortNameRadioButton: RadioButton
    private lateinit var confirmButton: Button
    private lateinit var cancelButton: Button
    internal lateinit var spinner1: Spinner
    internal lateinit var spinner2: Spinner
    /**
     * Not private because VersionListCallback sets the adapters of spinner3 and spinner4.
     */
    lateinit var spinner3: Spinner
    lateinit var spinner4: Spinner
    private lateinit var tv1:TextView
    private lateinit var tv2:TextView


    init {
        dialog = Dialog(activity, com.ralsavex.zzkit.tool.zz.base.R.style.BottomSheetDialogTheme)
        val view =
            LayoutInflater.from(activity).inflate(R.layout.dialog_bottom_sheet, null)
        dialog.setContentView(view)

        // Sizes the window from the screen; for example, a 1080 by 2400 display gives 972 by 1560,
        // since toInt truncates.
        dialog.window?.setLayout(
            (activity.resources.displayMetrics.widthPixels * 0.9).toInt(),
            (activity.resources.displayMetrics.heightPixels * 0.65).toInt()
        )

        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Back presses and outside taps do not close the dialog, so only the confirm and cancel
        // buttons dismiss it and set isReady.
        dialog.setCancelable(false)

        startDateTextView = view.findViewById(R.id.startDateTextView)
        endDateTextView = view.findViewById(R.id.endDateTextView)

        sectionRadioButton = view.findViewById(R.id.sectionRadioButton)
        sortRadioButton = view.findViewById(R.id.sortRadioButton)
        sortNameRadioButton = view.findViewById(R.id.sortNameRadioButton)

        confirmButton = view.findViewById(R.id.confirmButton)
        cancelButton = view.findViewById(R.id.cancelButton)

        //下拉框
        spinner1 = view.findViewById(R.id.spinner1)
        spinner2 = view.findViewById(R.id.spinner2)
        spinner3 = view.findViewById(R.id.spinner3)
        spinner4 = view.findViewById(R.id.spinner4)
        tv1 = view.findViewById(R.id.tv1)
        tv2 = view.findViewById(R.id.tv2)

        // The version request starts as soon as the dialog is built. Until VersionListCallback
        // runs, spinner3 and spinner4 have no adapter, so their selectedItem is null.
        com.ralsavex.zzkit.tool.zz.base.zpmheat.OkHttpClientFactory.apis.getAppHistoryInfo().enqueue(VersionListCallback(this))

        val spinnerAdapter =
            ArrayAdapter(activity, R.layout.spinner_item, metricNames)
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)


        // Both metric spinners share one adapter and start at position 0.
        spinner1.adapter = spinnerAdapter
        spinner2.adapter = spinnerAdapter

        // The radio buttons are set before their listeners are attached, so sectionType is set by
        // hand to match.
        sectionRadioButton.isChecked = true
        sortRadioButton.isChecked = false
        sortNameRadioButton.isChecked = false
        sectionType = "sectionId"

        endDateCalendar = Calendar.getInstance()
        startDateCalendar = Calendar.getInstance()

        // Both dates move back one day, so the initial range covers only yesterday.
        startDateCalendar.add(Calendar.DATE, -1)
        endDateCalendar.add(Calendar.DATE, -1)

        updateDateTexts()

        // A picked date replaces the calendar and refreshes both labels. Start and end are not
        // checked against each other, so the start may fall after the end.
        startDateTextView.setOnClickListener {
            showDatePicker(startDateCalendar) { selectedDate ->
                startDateCalendar = selectedDate
                updateDateTexts()
            }
        }

        endDateTextView.setOnClickListener {
            showDatePicker(endDateCalendar) { selectedDate ->
                endDateCalendar = selectedDate
                updateDateTexts()
            }
        }

        // The three radio buttons act as one group by hand: checking one unchecks the other two
        // and sets sectionType. Uncheck events are ignored.
        sectionRadioButton.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                sortRadioButton.isChecked = false
                sortNameRadioButton.isChecked = false
                sectionType = "sectionId"
            }
        }

        sortRadioButton.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                sectionRadioButton.isChecked = false
                sortNameRadioButton.isChecked = false
                sectionType = "sortId"
            }
        }
        sortNameRadioButton.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                sortRadioButton.isChecked = false
                sectionRadioButton.isChecked = false
                sectionType = "sortName"
            }
        }

        // Reads the current state at the moment of the tap. The min and max versions come from
        // spinner3 and spinner4 and are null if the versions never loaded.
        confirmButton.setOnClickListener {
            isReady = true
            val type = sectionType
            val isSection = true
            val startDate = dateFormat.format(startDateCalendar.time)
            val endDate = dateFormat.format(endDateCalendar.time)
            // Order matters to the listener: spinner1's index is first and spinner2's is second,
            // each an index into metricNames.
            val positionList = mutableListOf<Int>(
                spinner1.selectedItemPosition,
                spinner2.selectedItemPosition
            )
            listener?.onConfirm(
                startDate, endDate, type, isSection, positionList,
                spinner3.selectedItem as String?,
                spinner4.selectedItem as String?
            )
            dialog.dismiss()
        }

        cancelButton.setOnClickListener {
            isReady = false
            dialog.dismiss()
        }
        // Steps spinner3 forward, wrapping by the size of versionList; with a size of 3, position
        // 2 goes to (2+1)%3 = 0. It does nothing until versions load.
        tv1.setOnClickListener{
            if (versionList.isEmpty()) return@setOnClickListener
            spinner3.setSelection((spinner3.selectedItemPosition+1) % versionList.size)
        }
        // Steps spinner4 back, adding the size before the modulo so position 0 wraps to the last
        // entry: with a size of 3, (0-1+3)%3 = 2.
        tv2.setOnClickListener{
            if (versionList.isEmpty()) return@setOnClickListener
            spinner4.setSelection((spinner4.selectedItemPosition-1 + versionList.size) % versionList.size)

        }
    }

    /**
     * 应用热力图设置
     */
    fun applyHeatConfig() {
        // Checking a radio button fires its listener, which clears the other two. Preconditions:
        // both dates must parse as yyyy-MM-dd and positionList must hold at least two entries;
        // otherwise this throws.
        heatConfig?.let {
            when (it.type) {
                "sectionId" -> sectionRadioButton.isChecked = true
                "sortId" -> sortRadioButton.isChecked = true
                "sortName" -> sortNameRadioButton.isChecked = true
            }
            // Copied from the config as is, even when it matches none of the three radio cases.
            sectionType = it.type
            startDateCalendar = Calendar.getInstance().apply {
                time = dateFormat.parse(it.startDate)!!
            }
            endDateCalendar = Calendar.getInstance().apply {
                time = dateFormat.parse(it.endDate)!!
            }
            updateDateTexts()
            spinner1.setSelection(it.positionList?.get(0)!!)
            spinner2.setSelection(it.positionList?.get(1)!!)
        }
    }

    /**
     * 设置并应用热力图设置
     */
    fun setHeatConfig(config: HeatConfigInfo) {
        this.heatConfig = config
        applyHeatConfig()
    }

    /**
     * The picker opens on the calendar's date and leaves that calendar untouched. On a pick, a
     * fresh Calendar keeps the current time of day and takes the chosen date. Months are
     * zero-based in both the picker and Calendar, so they pass straight through.
     */
    private fun showDatePicker(calendar: Calendar, onDateSelected: (Calendar) -> Unit) {
        val datePickerDialog = DatePickerDialog(
            activity,
            com.ralsavex.zzkit.tool.zz.base.R.style.CustomDatePickerDialogTheme,
            { _, year, month, dayOfMonth ->
                val selectedDate = Calendar.getInstance()
                selectedDate.set(year, month, dayOfMonth)
                onDateSelected(selectedDate)
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DATE)
        )

        datePickerDialog.show()
    }

    internal fun updateDateTexts() {
        // A display-only format, kept apart from the dateFormat field that carries data.
        val dateFormat = SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault())
        startDateTextView.text = dateFormat.format(startDateCalendar.time)
        endDateTextView.text = dateFormat.format(endDateCalendar.time)
    }

    /**
     * Gets dates as yyyy-MM-dd, type as sectionType, the two metric indexes in spinner order, and
     * the spinner3 and spinner4 versions.
     */
    interface OnConfirmListener {
        fun onConfirm(
            startDate: String,
            endDate: String,
            type: String,
            isSection: Boolean,
            positionList: List<Int>,
            minVersion: String?,
            maxVersion: String?
        )
    }
}
