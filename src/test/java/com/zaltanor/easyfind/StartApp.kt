package com.zaltanor.easyfind

import android.content.Intent
import com.zaltanor.easyfind.presentation.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): boots the app as the launcher does, on a simulated device with a few
 * launcher apps, prints the texts on screen and writes target/start-screen.png.
 * Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        AppHost.installApp("com.example.mail", "Mail", installTime = 1_000)
        AppHost.installApp("com.example.maps", "Maps", installTime = 2_000)
        AppHost.installApp("com.android.settings", "Settings", system = true)
        AppHost.startProcess()
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName(AppHost.context, MainActivity::class.java.name)
        Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        AppHost.settle(System.getProperty("settle", "8").toDouble())
        println("== Texts on screen ==")
        AppHost.texts().forEach(::println)
        AppHost.screenshot(File("target/start-screen.png"))
        println("== Screenshot: target/start-screen.png ==")
    }
}
