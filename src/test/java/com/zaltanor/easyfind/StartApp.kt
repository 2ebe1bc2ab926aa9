/*
 * Boots the app as a launcher would, on a simulated device with two user apps and one system app.
 * It lets the app run, prints every text on screen and, where native graphics exist, saves a
 * screenshot. Runner and companion share nativeGraphics: the runner switches the graphics mode by
 * it, and start() decides by it whether to draw the screenshot.
 */
package com.zaltanor.easyfind

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * The start command (README): boots the app as the launcher does, on a simulated device with a few
 * launcher apps, prints the texts on screen and writes target/start-screen.png.
 * Run with: mvn test -Dtest=StartApp
 */
@RunWith(StartApp.Runner::class)
class StartApp {
    /** Draws with Robolectric's native graphics where it has them (x86_64, macOS): the screenshot. */
    class Runner(testClass: Class<*>) : RobolectricTestRunner(testClass.also {
        /**
         * The property is set inside the argument handed to the superclass constructor, so it is
         * already in place when the Robolectric runner is built.
         */
        if (nativeGraphics) System.setProperty("robolectric.graphicsMode", "NATIVE")
    })

    companion object {
        // True on any 64-bit x86 machine and on every Mac, e.g. os.arch amd64 on Linux.
        val nativeGraphics = System.getProperty("os.arch") in setOf("amd64", "x86_64") ||
            System.getProperty("os.name").startsWith("Mac")
    }

    @Test
    fun start() {
        AppHost.installApp("com.example.mail", "Mail", installTime = 1_000)
        AppHost.installApp("com.example.maps", "Maps", installTime = 2_000)
        AppHost.installApp("com.android.settings", "Settings", system = true)
        AppHost.startProcess()
        AppHost.launchMain()
        // The run time comes from the system property settle, in seconds, and is 8 when unset.
        AppHost.settle(System.getProperty("settle", "8").toDouble())
        println("== Texts on screen ==")
        AppHost.texts().forEach(::println)
        if (nativeGraphics) {
            AppHost.screenshot(File("target/start-screen.png"))
            println("== Screenshot: target/start-screen.png ==")
        } else println("== No screenshot: Robolectric has no native graphics on this machine ==")
    }
}
