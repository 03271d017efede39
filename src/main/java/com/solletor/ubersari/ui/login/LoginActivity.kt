package com.solletor.ubersari.ui.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.solletor.ubersari.data.local.UserSessionManager
import com.solletor.ubersari.data.repository.AuthRepository
import com.solletor.ubersari.databinding.ActivityLoginBinding
import com.solletor.ubersari.ui.dashboard.DashboardActivity
import com.solletor.ubersari.ui.dashboard.openWhatsApp
import kotlinx.coroutines.launch

class LoginActivity : AppCompatActivity() {

    private lateinit var binding: ActivityLoginBinding
    private lateinit var authRepository: AuthRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        authRepository = AuthRepository(sessionManager = UserSessionManager(this))

        binding.btnLogin.setOnClickListener { attemptLogin() }
        binding.cardDevInfoLogin.setOnClickListener { openWhatsApp() }
    }

    private fun attemptLogin() {
        val username = binding.etUsername.text.toString().trim()
        val password = binding.etPassword.text.toString()
        binding.tilUsername.error = if (username.isEmpty()) "Username wajib diisi" else null
        binding.tilPassword.error = if (password.isEmpty()) "Password wajib diisi" else null
        if (username.isEmpty() || password.isEmpty()) return

        setLoading(true)
        lifecycleScope.launch {
            authRepository.login(username, password)
                .onSuccess {
                    startActivity(Intent(this@LoginActivity, DashboardActivity::class.java))
                    finish()
                }
                .onFailure { error ->
                    setLoading(false)
                    binding.tvError.text = error.message ?: "Login gagal. Silakan coba lagi."
                    binding.tvError.visibility = View.VISIBLE
                }
        }
    }

    private fun setLoading(loading: Boolean) {
        binding.pbLogin.visibility = if (loading) View.VISIBLE else View.GONE
        binding.btnLogin.isEnabled = !loading
        if (loading) binding.tvError.visibility = View.GONE
    }
}
