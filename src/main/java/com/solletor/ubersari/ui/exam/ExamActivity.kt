package com.solletor.ubersari.ui.exam

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.solletor.ubersari.R
import com.solletor.ubersari.data.repository.ExamRepository
import com.solletor.ubersari.databinding.ActivityExamBinding
import com.solletor.ubersari.ui.login.LoginActivity
import com.solletor.ubersari.util.DriveUrlHelper
import com.solletor.ubersari.util.FaceCoveredDetector
import com.solletor.ubersari.util.NetworkMonitor
import com.solletor.ubersari.util.SecurityHelper
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * ExamActivity
 * Tampilan Utama Ujian Peserta menggunakan LiveData Observer.
 */
class ExamActivity : AppCompatActivity() {

    internal lateinit var binding: ActivityExamBinding
    internal lateinit var viewModel: ExamViewModel
    private lateinit var questionAdapter: QuestionAdapter
    private lateinit var networkMonitor: NetworkMonitor
    
    // Dimensi Ujian
    private var idUjian: Int = 0
    private var idHasil: Int = 0
    private var namaUjian: String = ""
    private var linkDrive: String = ""

    // Guard flag: mencegah afterTextChanged memanggil ViewModel saat program mengatur teks EditText secara programatik
    private var isAnswerWatcherActive = true
    
    // Manajemen Rotasi Layar & Drive WebView
    private var currentOrientationMode: Int = ActivityInfo.SCREEN_ORIENTATION_SENSOR
    private var isDriveWebViewLoaded = false

    // Guard Flags & Dialog References untuk mencegah WindowLeaky & double-submit
    private var isSubmittingOrFinished = false
    var finishExamDialog: AlertDialog? = null
    var exitWarningDialog: AlertDialog? = null
    var securityWarningDialog: AlertDialog? = null
    
    // CameraX & ML Kit Proctoring
    internal var cameraProvider: ProcessCameraProvider? = null
    private lateinit var cameraExecutor: ExecutorService
    internal var faceDetectorAnalyzer: FaceCoveredDetector? = null

    private val requestCameraPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        if (isGranted) {
            startCameraProctoring()
        } else {
            Toast.makeText(
                this,
                "Izin kamera diperlukan untuk pengawasan ujian.",
                Toast.LENGTH_LONG
            ).show()
            // A refusal is logged as a violation, but the exam still goes on without the camera.
            viewModel.logViolation("CAMERA_PERMISSION_DENIED")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // 1. Pulihkan mode orientasi lalu terapkan rotasi layar
        if (savedInstanceState != null) {
            // Restored before setContentView so the chosen orientation applies from the first
            // frame after recreation. The key is written in onSaveInstanceState; the WebView is
            // new, so isDriveWebViewLoaded starts false and the reading page is loaded again.
            currentOrientationMode = savedInstanceState.getInt("KEY_ORIENTATION_MODE", ActivityInfo.SCREEN_ORIENTATION_SENSOR)
        }
        requestedOrientation = currentOrientationMode

        // 2. Cegah tangkapan layar
        SecurityHelper.enableFlagSecure(this)

        // 3. Aktifkan Mode Immersive dan Lock Task Mode
        SecurityHelper.enableImmersiveFullscreen(this)
        // Lock task mode is stopped on finish, on session expiry and in onDestroy.
        SecurityHelper.startLockTaskMode(this)

        binding = ActivityExamBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Ambil parameter ujian dari Intent
        idUjian = intent.getIntExtra("ID_UJIAN", 0)
        idHasil = intent.getIntExtra("ID_HASIL", 0)
        namaUjian = intent.getStringExtra("NAMA_UJIAN") ?: getString(R.string.default_exam_title)
        // An empty link hides the reading panel until the ViewModel provides one.
        linkDrive = intent.getStringExtra("LINK_DRIVE") ?: ""

        // Inisialisasi ViewModel & Network Monitor
        // The activity's ViewModelStore keeps the exam across recreation and clears it when the
        // screen finishes for good.
        viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = ExamViewModel(ExamRepository()) as T
        }).get(ExamViewModel::class.java)
        networkMonitor = NetworkMonitor(this)
        cameraExecutor = Executors.newSingleThreadExecutor()

        // Setup UI Listeners & Components
        setupUI()
        setupBackHandler()
        observeViewModel()
        
        // Perbarui teks label tombol orientasi awal
        updateOrientationButtonText()
        
        // Sesuaikan paksa tata letak dinamis pada layer Landscape/Portrait di awal pemuatan activity
        val initialOrientation = resources.configuration.orientation
        updateLayoutForOrientation(initialOrientation)

        // Jalankan inisialisasi ujian. A ViewModel kept across recreation already holds the exam,
        // so it is not loaded again over the answers typed since.
        if (viewModel.questions.value.isNullOrEmpty()) viewModel.initExam(idHasil, idUjian, this)

        // Cek apakah opsi pengembang atau USB Debugging aktif saat ujian dijalankan
        if (SecurityHelper.isDeveloperOptionsEnabled(this) || SecurityHelper.isUsbDebuggingEnabled(this)) {
            // Checked only once, at creation. Turning the setting on later during the exam is not
            // caught here.
            viewModel.logViolation("DEV_OPTIONS_ENABLED")
        }

        // Cek dan jalankan proctoring kamera ML Kit Face Detection
        checkAndStartCamera()
    }

    private fun checkAndStartCamera() {
        if (ContextCompat.checkSelfPermission(
                this,
                android.Manifest.permission.CAMERA
            ) == android.content.pm.PackageManager.PERMISSION_GRANTED
        ) {
            startCameraProctoring()
        } else {
            requestCameraPermissionLauncher.launch(android.Manifest.permission.CAMERA)
        }
    }

    private fun startCameraProctoring() {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        // The listener runs on the main executor because bindToLifecycle and setSurfaceProvider
        // must be called on the main thread.
        cameraProviderFuture.addListener({
            try {
                val provider = cameraProviderFuture.get()
                
                // 1. Preview Use Case
                val preview = Preview.Builder().build().also {
                    it.setSurfaceProvider(binding.previewViewCamera.surfaceProvider)
                }

                // 2. Custom Face Detector Analyzer
                faceDetectorAnalyzer = FaceCoveredDetector(
                    onViolationConfirmed = { violationNum, incidentId, bitmap ->
                        runOnUiThread {
                            viewModel.onViolationConfirmed(violationNum, incidentId, bitmap)
                        }
                    },
                    onStatusUpdate = { statusText, isWarning ->
                        runOnUiThread {
                            viewModel.updateFaceStatus(statusText, isWarning)
                        }
                    }
                )

                // KEEP_ONLY_LATEST drops frames while the analyzer is busy, so detection always
                // works on the newest frame.
                val imageAnalyzer = ImageAnalysis.Builder()
                    .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                    .build()
                    .also {
                        // Not null here: it was assigned a few lines above on the same main-thread
                        // listener.
                        it.setAnalyzer(cameraExecutor, faceDetectorAnalyzer!!)
                    }

                // 3. Gunakan Kamera Depan secara default untuk pengawasan Ujian
                val cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA

                // Unbind semua binding lama sebelum bind baru (hindari konflik)
                provider.unbindAll()
                
                // Bind ke Lifecycle
                provider.bindToLifecycle(this, cameraSelector, preview, imageAnalyzer)
                // Kept only after a successful bind, so the cleanup in onDestroy and on finish
                // calls unbindAll on a provider that was actually bound.
                cameraProvider = provider
            } catch (e: Exception) {
                // A failure is only logged. The exam goes on with no preview, no face analysis and
                // no violation recorded.
                Log.e("ExamActivity", "Gagal menginisialisasi kamera pengawasan: ${e.message}")
            }
        }, ContextCompat.getMainExecutor(this))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("KEY_ORIENTATION_MODE", currentOrientationMode)
    }

    /**
     * Menyesuaikan rotasi otomatis tata letak ujian secara dinamis berdasarkan orientasi
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateLayoutForOrientation(newConfig.orientation)
    }

    private fun updateLayoutForOrientation(orientation: Int) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // LANSKAP: LinearLayout diputar ke Horizontal agar bacaan dan soal bersanding mendatar 
            binding.containerMainExam.orientation = LinearLayout.HORIZONTAL

            // Porsi ukuran Frame Bacaan di Landscape: Lebar dibagi berdasarkan bobot, tinggi penuh layar
            val readingParams = binding.frameReading.layoutParams as LinearLayout.LayoutParams
            // Width 0 with weights 38 and 62 splits the row 38% to 62%. On a 1000px wide
            // container, reading gets 380px and questions get 620px.
            readingParams.width = 0
            readingParams.height = LinearLayout.LayoutParams.MATCH_PARENT
            readingParams.weight = 38f
            binding.frameReading.layoutParams = readingParams

            // Porsi ukuran ScrollView Soal di Landscape: Lebar dibagi berdasarkan bobot, tinggi penuh layar
            val questionParams = binding.scrollQuestionArea.layoutParams as LinearLayout.LayoutParams
            questionParams.width = 0
            questionParams.height = LinearLayout.LayoutParams.MATCH_PARENT
            questionParams.weight = 62f
            binding.scrollQuestionArea.layoutParams = questionParams

            // Mepet padding toolbar di atas layar lanskap agar ruang vertikal layar sangat lapang
            binding.layoutHeaderTop.setPadding(dpToPx(12), dpToPx(6), dpToPx(12), dpToPx(6))
        } else {
            // POTRAIT: LinearLayout kembali ke model piramida vertikal standar
            binding.containerMainExam.orientation = LinearLayout.VERTICAL

            // Ukuran maksimum Frame Bacaan di Portrait: Lebar penuh layar, tinggi tetap 200dp
            val readingParams = binding.frameReading.layoutParams as LinearLayout.LayoutParams
            readingParams.width = LinearLayout.LayoutParams.MATCH_PARENT
            readingParams.height = dpToPx(200)
            // The weight must be reset to 0, or the 38 left over from landscape would still
            // stretch the reading frame.
            readingParams.weight = 0f
            binding.frameReading.layoutParams = readingParams

            // ScrollView Soal Portrait menjadi porsi tengah raksasa yang bisa di-scroll mulus
            val questionParams = binding.scrollQuestionArea.layoutParams as LinearLayout.LayoutParams
            questionParams.width = LinearLayout.LayoutParams.MATCH_PARENT
            // Height 0 with weight 1 gives the question area all the height left after the fixed
            // 200dp reading frame.
            questionParams.height = 0
            questionParams.weight = 1f
            binding.scrollQuestionArea.layoutParams = questionParams

            // Kembalikan padding vertikal toolbar normal di potret
            binding.layoutHeaderTop.setPadding(dpToPx(12), dpToPx(8), dpToPx(12), dpToPx(8))
        }
    }

    /**
     * Utility konversi dp ke piksel layar Android
     */
    private fun dpToPx(dp: Int): Int {
        // The result is truncated, not rounded. At density 2.625, 12dp gives 31.5 and becomes
        // 31px, while 16dp gives exactly 42px.
        val px = dp * resources.displayMetrics.density
        return px.toInt()
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        // Jika aktivitas meninggalkan latar depan tanpa perubahan konfigurasi, anggap user berpindah aplikasi
        if (!isChangingConfigurations && !isFinishing && !isSubmittingOrFinished) {
            // This is set only here and cleared when the window regains focus, so onPause treats
            // only a Home or Recents exit as leaving the app.
            isUserLeavingApp = true
        }
    }

    /**
     * Starts false and is true only between a leave hint and the next window focus gain.
     */
    private var isUserLeavingApp = false

    override fun onResume() {
        super.onResume()
        // Immersive mode is not re-applied while the answer field has focus, so typing is not
        // disturbed.
        if (!binding.etAnswer.hasFocus()) {
            SecurityHelper.enableImmersiveFullscreen(this)
        }
        // Lakukan pengecekan multi-window
        if (SecurityHelper.isMultiWindow(this)) {
            // Logged again on every resume while in multi-window mode.
            viewModel.logViolation("MULTI_WINDOW")
        }
    }

    /**
     * Kumpulkan ujian otomatis jika peserta meninggalkan aplikasi saat soal sudah termuat
     */
    override fun onPause() {
        super.onPause()

        // Cek apakah soal sudah termuat
        val isQuestionsLoaded = !viewModel.questions.value.isNullOrEmpty()

        // JIKA soal sudah termuat (idHasil > 0 DAN daftar soal tidak kosong)
        // DAN User benar-benar meninggalkan aplikasi, bukan rotasi layar
        if (idHasil > 0 && isQuestionsLoaded && isUserLeavingApp && !isChangingConfigurations && !isFinishing && !isSubmittingOrFinished) {
            // The flag is set before finishExam so that later onPause or onUserLeaveHint calls
            // during the submit cannot start a second submission.
            isSubmittingOrFinished = true // Cegah trigger double
            viewModel.logViolation("APP_LEAVING_BACKGROUND")
            viewModel.finishExam() // Trigger submit otomatis
        }
    }

    /**
     * Menjaga fokus sistem pada Activity ujian
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            if (!binding.etAnswer.hasFocus()) {
                SecurityHelper.enableImmersiveFullscreen(this)
            }
            // Coming back to the foreground cancels the leave state, so a later pause without a
            // new hint does not auto-submit.
            isUserLeavingApp = false // reset flag karena dia kembali ke foreground
        }
    }

    /**
     * Setup Komponen UI
     */
    private fun setupUI() {
        binding.tvExamTitle.text = namaUjian

        // 1. Setup Grid Navigation Adapter
        questionAdapter = QuestionAdapter { index ->
            // Jika pindah soal via grid, sembunyikan keyboard dan scroll posisi jawaban ke atas
            hideKeyboard()
            viewModel.selectQuestion(index)
            // The grid is closed after a pick, so the chosen question is visible.
            binding.layoutQuestionGrid.visibility = View.GONE
            binding.scrollQuestionArea.post {
                binding.scrollQuestionArea.smoothScrollTo(0, 0)
            }
        }
        // Five columns, so 23 questions fill five rows with three in the last.
        binding.rvQuestionNav.layoutManager = GridLayoutManager(this, 5) // 5 kolom grid
        binding.rvQuestionNav.adapter = questionAdapter

        // 2. Listener Grid Nav Toggle
        binding.btnNavGrid.setOnClickListener {
            binding.layoutQuestionGrid.visibility =
                if (binding.layoutQuestionGrid.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        binding.btnCloseGrid.setOnClickListener {
            binding.layoutQuestionGrid.visibility = View.GONE
        }

        // 3. Listener Tombol Navigasi Bawah
        binding.btnNext.setOnClickListener {
            // With an empty list, totalSize - 1 is -1, so the check fails and the finish dialog
            // opens instead of moving on.
            val currentIndex = viewModel.currentIndex.value ?: 0
            val totalSize = viewModel.questions.value?.size ?: 0
            
            Log.d("ESAI_CBT", "Tombol LANJUT ditekan")
            Log.d("ESAI_CBT", "Soal saat ini: $currentIndex dari $totalSize")

            hideKeyboard()
            if (currentIndex < totalSize - 1) {
                viewModel.nextQuestion()
                binding.scrollQuestionArea.post {
                    binding.scrollQuestionArea.smoothScrollTo(0, 0)
                }
            } else {
                // Last question -> show finish dialog
                showFinishExamDialog()
            }
        }

        binding.btnPrev.setOnClickListener {
            Log.d("ESAI_CBT", "Tombol KEMBALI ditekan")
            hideKeyboard()
            viewModel.prevQuestion()
            binding.scrollQuestionArea.post {
                binding.scrollQuestionArea.smoothScrollTo(0, 0)
            }
        }

        binding.btnFinishExam.setOnClickListener {
            hideKeyboard()
            showFinishExamDialog()
        }

        // Toggle mode rotasi layar perangkat
        binding.btnOrientationToggle.setOnClickListener {
            showOrientationMenu(it)
        }

        // Otomatis gerakkan area jawaban ke posisi aman saat input jawaban mendapat fokus
        binding.etAnswer.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // Beri jeda 150ms untuk menunggu animasi virtual keyboard Android selesai meluncur naik
                binding.scrollQuestionArea.postDelayed({
                    // The delay lets the keyboard finish opening, so the scroll works against the
                    // final height.
                    scrollToAnswerInput()
                }, 150)
            }
        }

        // Listener IME agar responsif live-adjust saat animasi menutup/membuka keyboard berjalan
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, windowInsets ->
            val isImeVisible = windowInsets.isVisible(WindowInsetsCompat.Type.ime())
            val imeInsets = windowInsets.getInsets(WindowInsetsCompat.Type.ime())
            val systemBarsInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())

            // Dorong tombol pada LayoutBottomNav ke atas sesuai tinggi keyboard saat muncul
            val bottomPadding = if (imeInsets.bottom > 0) {
                imeInsets.bottom
            } else {
                systemBarsInsets.bottom
            }
            binding.layoutBottomNav.setPadding(
                binding.layoutBottomNav.paddingLeft,
                binding.layoutBottomNav.paddingTop,
                binding.layoutBottomNav.paddingRight,
                bottomPadding
            )

            if (isImeVisible && binding.etAnswer.hasFocus()) {
                binding.scrollQuestionArea.postDelayed({
                    scrollToAnswerInput()
                }, 150)
            }

            // The insets are returned unconsumed, so child views still receive them.
            windowInsets
        }

        // 4. Input auto-save EditText Text Watcher
        binding.etAnswer.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (isAnswerWatcherActive) {
                    viewModel.onAnswerChanged(s?.toString() ?: "")
                }
            }
        })

        // 5. Setup Drive WebView jika link Drive tersedia
        setupDriveWebView()
    }

    /**
     * Sembunyikan keyboard virtual dan lepaskan fokus input jawaban
     */
    private fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        val view = currentFocus ?: binding.root
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
        binding.etAnswer.clearFocus()
    }

    private fun scrollToAnswerInput() {
        val rect = Rect()
        binding.etAnswer.getDrawingRect(rect)
        // Turns the input's bounds into the scroll view's coordinates, so rect.top is the input's
        // offset inside the scroll content.
        binding.scrollQuestionArea.offsetDescendantRectToMyCoords(binding.etAnswer, rect)
        
        // Beri padding ekstra 16dp agar area input tidak terlalu mepet bibir atas set tombol menu
        val targetScrollY = (rect.top - dpToPx(16)).coerceAtLeast(0)
        binding.scrollQuestionArea.smoothScrollTo(0, targetScrollY)
    }

    /**
     * Buka menu pilihan orientasi perangkat di bawah tombol
     */
    private fun showOrientationMenu(anchorView: View) {
        val popup = PopupMenu(this, anchorView)
        // The item ids 1, 2 and 3 must match the branches in the click listener below.
        popup.menu.add(0, 1, 0, getString(R.string.orientation_portrait))
        popup.menu.add(0, 2, 1, getString(R.string.orientation_landscape))
        popup.menu.add(0, 3, 2, getString(R.string.orientation_auto))

        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                1 -> {
                    currentOrientationMode = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    requestedOrientation = currentOrientationMode
                }
                2 -> {
                    currentOrientationMode = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    requestedOrientation = currentOrientationMode
                }
                3 -> {
                    currentOrientationMode = ActivityInfo.SCREEN_ORIENTATION_SENSOR
                    requestedOrientation = currentOrientationMode
                }
            }
            updateOrientationButtonText()
            
            // Sesuaikan grid soal & bacaan agar langsung beradaptasi seketika saat user klik tombol menu manual
            updateLayoutForOrientation(resources.configuration.orientation)
            true
        }
        popup.show()
    }

    /**
     * Update Teks Tombol Orientasi Layar Devices
     */
    private fun updateOrientationButtonText() {
        // SENSOR and any other value show the auto label.
        val text = when (currentOrientationMode) {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE -> getString(R.string.orientation_landscape)
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT -> getString(R.string.orientation_portrait)
            else -> getString(R.string.orientation_auto)
        }
        binding.btnOrientationToggle.text = text
    }

    /**
     * Aktivasi Drive WebView
     */
    @android.annotation.SuppressLint("SetJavaScriptEnabled")
    private fun setupDriveWebView() {
        // With no link, both the reading frame and its toggle stay hidden. A later call from the
        // linkDrive observer can show them.
        if (linkDrive.isBlank()) {
            binding.frameReading.visibility = View.GONE
            binding.layoutReadingToggle.visibility = View.GONE
            return
        }

        // Jika sudah pernah dimuat, cukup tampilkan kembali tampilannya
        if (!isDriveWebViewLoaded) {
            val embedUrl = DriveUrlHelper.getEmbedUrl(linkDrive)

            binding.webViewDrive.settings.apply {
                javaScriptEnabled = true
                domStorageEnabled = true
                useWideViewPort = true
                loadWithOverviewMode = true
                builtInZoomControls = true
                displayZoomControls = false
            }

            binding.webViewDrive.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    binding.pbDrive.visibility = View.GONE
                }
            }
            binding.webViewDrive.webChromeClient = WebChromeClient()

            binding.pbDrive.visibility = View.VISIBLE
            binding.webViewDrive.loadUrl(embedUrl)
            isDriveWebViewLoaded = true
        }

        binding.frameReading.visibility = View.VISIBLE
        binding.layoutReadingToggle.visibility = View.VISIBLE
        binding.btnToggleReading.text = getString(R.string.btn_close_reading)

        // Each call sets a new listener that replaces the previous one, so the toggle never fires
        // twice.
        binding.btnToggleReading.setOnClickListener {
            if (binding.frameReading.visibility == View.VISIBLE) {
                binding.frameReading.visibility = View.GONE
                binding.btnToggleReading.text = getString(R.string.btn_open_reading)
            } else {
                binding.frameReading.visibility = View.VISIBLE
                binding.btnToggleReading.text = getString(R.string.btn_close_reading)
            }
        }
    }

    /**
     * Handle Tombol Back
     */
    private fun setupBackHandler() {
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                showExitWarningDialog()
            }
        })
    }

    /**
     * Observasi LiveData VM
     */
    private fun observeViewModel() {
        // 1. Dapatkan link Drive dari API jika awalnya kosong
        viewModel.linkDrive.observe(this) { url ->
            if (!url.isNullOrBlank() && linkDrive.isBlank()) {
                // The API link is used only when the intent gave none, so a link from the intent
                // always wins.
                linkDrive = url
                setupDriveWebView()
            }
        }

        // 2. Pantau list soal
        viewModel.questions.observe(this) { list ->
            val currentIdx = viewModel.currentIndex.value ?: 0
            // The current index is passed along, so the grid highlight is right on the first list.
            questionAdapter.submitList(list, currentIdx)
            updateNavigationButtonsState(currentIdx, list.size)
        }

        // 3. Pantau perpindahan indeks soal aktif
        viewModel.currentIndex.observe(this) { index ->
            val totalSize = viewModel.questions.value?.size ?: return@observe
            questionAdapter.setSelectedIndex(index)
            updateNavigationButtonsState(index, totalSize)
        }

        // 4. Pantau soal aktif dan jawabannya
        viewModel.currentQuestion.observe(this) { activeQuestion ->
            activeQuestion?.let { question ->
                val totalSize = viewModel.questions.value?.size ?: 0
                binding.tvQuestionNo.text = getString(
                    R.string.question_no_format,
                    question.displayNumber,
                    totalSize
                )
                binding.tvBobot.text = getString(R.string.bobot_format, question.bobotMaksimal)
                binding.tvQuestionText.text = question.pertanyaan

                // Mengatur teks di EditText tanpa memicu Watcher
                isAnswerWatcherActive = false
                binding.etAnswer.setText(question.savedAnswer)
                binding.etAnswer.setSelection(binding.etAnswer.text?.length ?: 0) // Aktifkan kursor di akhir
                // The watcher is switched back on only after the cursor is moved, so neither
                // setText nor setSelection reaches the ViewModel.
                isAnswerWatcherActive = true
            }
        }

        // 5. Pantau sisa waktu di layar (countdown)
        viewModel.remainingSeconds.observe(this) { seconds ->
            val h = seconds / 3600
            val m = (seconds % 3600) / 60
            val s = seconds % 60
            binding.tvCountdown.text = String.format(Locale.getDefault(), "%02d:%02d:%02d", h, m, s)
        }

        // 6. Pantau Jam Real-Time
        viewModel.realtimeClock.observe(this) { timeStr ->
            binding.tvRealtimeClock.text = timeStr
        }

        // 7. Pantau status Auto-Save di toolbar
        viewModel.autosaveStatus.observe(this) { statusStr ->
            binding.tvAutosaveIndicator.text = getString(R.string.autosave_format, statusStr)
            binding.tvAutosaveStatus.text = statusStr
        }

        // 8. Pantau jumlah pelanggaran proctoring & status deteksi wajah
        viewModel.violationCount.observe(this) { count ->
            binding.tvViolationBadge.text = "Pelanggaran: $count/${FaceCoveredDetector.MAX_VIOLATIONS}"
        }

        viewModel.faceStatusText.observe(this) { status ->
            binding.tvProctoringNotice.text = status
        }

        // 8b. Event Peringatan Keamanan Ujian dengan dialog modal
        lifecycleScope.launch {
            // Null values mean there is no pending warning. The event is cleared only when the
            // user taps the dialog button.
            viewModel.securityWarningDialogEvent.collectLatest(ShowSecurityWarningAction(this@ExamActivity)::invoke)
        }

        // 9. Perubahan Koneksi Jaringan
        lifecycleScope.launch {
            networkMonitor.isOnline.collectLatest(NetworkStatusAction(this@ExamActivity)::invoke)
        }

        // 10. Progress loading Submission
        lifecycleScope.launch {
            viewModel.isSubmitting.collectLatest(SubmittingStateAction(this@ExamActivity)::invoke)
        }

        // 11. Callback Terminasi Ujian
        lifecycleScope.launch {
            viewModel.examFinished.collectLatest(ExamFinishedAction(this@ExamActivity)::invoke)
        }

        // 12. Listener Error Akses / Token Sesi Kadaluarsa
        lifecycleScope.launch {
            viewModel.errorEvent.collectLatest { errorMsg ->
                if (errorMsg != null) {
                    // Any message containing one of these substrings ends the session and opens
                    // login. The event is not cleared here because this activity finishes.
                    if (errorMsg.contains("Sesi Kadaluarsa") || errorMsg.contains("401") || errorMsg.contains("403")) {
                        Toast.makeText(
                            this@ExamActivity,
                            getString(R.string.session_expired_msg),
                            Toast.LENGTH_LONG
                        ).show()
                        SecurityHelper.stopLockTaskMode(this@ExamActivity)
                        startActivity(
                            android.content.Intent(this@ExamActivity, LoginActivity::class.java).apply {
                                // NEW_TASK together with CLEAR_TOP lets login replace the back
                                // stack above it.
                                flags = android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP or android.content.Intent.FLAG_ACTIVITY_NEW_TASK
                            }
                        )
                        finish()
                    } else {
                        // Peringatan error ringan gunakan toast ringkas
                        ShowToastAction(this@ExamActivity)(errorMsg)
                        // Only light errors are cleared, so the same message is not shown again on
                        // the next collection.
                        viewModel.clearErrorEvent()
                    }
                }
            }
        }
    }

    /**
     * Menampilkan Modal Peringatan Keamanan Ujian
     */
    internal fun showSecurityWarningDialog(message: String) {
        // A dialog must not be shown on a finishing or destroyed activity, because its window
        // token is no longer valid.
        if (isFinishing || isDestroyed) return

        // A newer warning replaces one that is still open, so only one security dialog exists at a
        // time.
        if (securityWarningDialog?.isShowing == true) {
            securityWarningDialog?.dismiss()
        }
        securityWarningDialog = AlertDialog.Builder(this)
            .setTitle("Peringatan Keamanan Ujian")
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton("Saya Mengerti") { dialog, _ ->
                dialog.dismiss()
                viewModel.clearSecurityWarningEvent()
            }
            .create()

        securityWarningDialog?.show()
    }

    /**
     * Sesuaikan status tombol Next / Prev / Selesai
     */
    private fun updateNavigationButtonsState(index: Int, total: Int) {
        binding.btnPrev.isEnabled = index > 0
        
        // The total > 0 check keeps Next visible while the list is still empty, rather than
        // showing Finish for index 0 of 0.
        if (total > 0 && index >= total - 1) {
            binding.btnNext.visibility = View.GONE
            binding.btnFinishExam.visibility = View.VISIBLE
        } else {
            binding.btnNext.visibility = View.VISIBLE
            binding.btnNext.text = "LANJUT →"
            binding.btnFinishExam.visibility = View.GONE
        }
    }

    /**
     * Tampilkan dialog peringatan keluar ujian
     */
    private fun showExitWarningDialog() {
        // Re-entry guard: a second back press while the dialog is open does nothing.
        if (exitWarningDialog?.isShowing == true) return

        val view = LayoutInflater.from(this).inflate(R.layout.dialog_exit_warning, null)
        val builder = AlertDialog.Builder(this)
            .setView(view)
            .setCancelable(false)
            
        val dialog = builder.create()
        exitWarningDialog = dialog

        val btnCancel = view.findViewById<View>(R.id.btnCancelExit)
        val btnConfirm = view.findViewById<View>(R.id.btnConfirmExit)
        val pb = view.findViewById<ProgressBar>(R.id.pbExitLoading)

        btnCancel.setOnClickListener {
            dialog.dismiss()
        }

        btnConfirm.setOnClickListener {
            btnCancel.isEnabled = false
            btnConfirm.isEnabled = false
            pb.visibility = View.VISIBLE
            // This stops onPause from auto-submitting while the back-press finish is already
            // running.
            isSubmittingOrFinished = true // Tandai untuk mencegah auto-finish di onPause
            viewModel.logViolation("BACK_PRESSED_FINISH")
            viewModel.finishExam()
        }

        dialog.show()
    }

    /**
     * Tampilkan dialog konfirmasi penyerahan ujian & statistik terjawab/belum terjawab
     */
    private fun showFinishExamDialog() {
        // Re-entry guard against opening a second finish dialog from Next and Finish together.
        if (finishExamDialog?.isShowing == true) return

        val view = LayoutInflater.from(this).inflate(R.layout.dialog_finish_exam, null)
        val builder = AlertDialog.Builder(this)
            .setView(view)
            .setCancelable(false)

        val dialog = builder.create()
        finishExamDialog = dialog

        val tvTotal = view.findViewById<TextView>(R.id.tvTotalQuestions)
        val tvAnswered = view.findViewById<TextView>(R.id.tvAnswered)
        val tvUnanswered = view.findViewById<TextView>(R.id.tvUnanswered)
        val btnCancel = view.findViewById<View>(R.id.btnCancelFinish)
        val btnConfirm = view.findViewById<View>(R.id.btnConfirmFinish)
        val pb = view.findViewById<ProgressBar>(R.id.pbFinishLoading)

        // With no questions loaded yet, all three counts show 0.
        val list = viewModel.questions.value ?: emptyList()
        val total = list.size
        // A blank or whitespace-only answer counts as unanswered.
        val answered = list.count { !it.savedAnswer.isBlank() }
        val unanswered = total - answered

        tvTotal.text = total.toString()
        tvAnswered.text = answered.toString()
        tvUnanswered.text = unanswered.toString()

        btnCancel.setOnClickListener {
            dialog.dismiss()
        }

        btnConfirm.setOnClickListener {
            btnCancel.isEnabled = false
            btnConfirm.isEnabled = false
            pb.visibility = View.VISIBLE
            // Same guard as for the back-press exit. Once the user confirms, a pause cannot
            // trigger a second finishExam.
            isSubmittingOrFinished = true // Tandai agar onPause tidak memicu auto-finish lagi
            viewModel.finishExam()
        }

        dialog.show()
    }

    /**
     * Hancurkan WebView secara aman
     */
    private fun safelyDestroyWebView() {
        try {
            binding.webViewDrive.apply {
                stopLoading()
                // The page is blanked and the view detached from its parent before destroy, which
                // must be called on a WebView no longer attached to the window.
                loadUrl("about:blank") // Kosongkan halaman sebelum dihancurkan
                val parentView = parent as? ViewGroup
                parentView?.removeView(this)
                removeAllViews()
                destroy()
            }
        } catch (e: Exception) {
            // Meredam exception pada beberapa perangkat bermasalah
        }
    }

    override fun onDestroy() {
        // Dialogs are dismissed here too, for when the activity is destroyed without passing
        // through the finish path.
        super.onDestroy()
        
        // Bersihkan dialog untuk mencegah WindowLeaked
        finishExamDialog?.dismiss()
        exitWarningDialog?.dismiss()
        securityWarningDialog?.dismiss()

        // Bersihkan pelacak wajah dan kosongkan kamera agar tidak menggantung
        faceDetectorAnalyzer?.release()
        try {
            cameraProvider?.unbindAll()
        } catch (e: Exception) {
        }
        
        try {
            // shutdown stops new tasks, but work already queued is allowed to finish.
            cameraExecutor.shutdown()
        } catch (e: Exception) {
        }

        // Kembalikan semua restriksi layar sistem
        SecurityHelper.stopLockTaskMode(this)

        // Unregister observer jaringan
        networkMonitor.unregister()

        // Hancurkan WebView dengan aman
        safelyDestroyWebView()
    }
}
