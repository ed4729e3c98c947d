package com.selmemex.ats.util

import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Calendar
import java.util.Locale
import java.util.logging.Handler
import java.util.logging.Level
import java.util.logging.LogManager
import java.util.logging.LogRecord
import java.util.zip.ZipEntry
import java.util.zip.ZipException
import java.util.zip.ZipOutputStream

class SelmeMexLoggingHandler : Handler() {

    /**
     * Filter the (empty) published LogRecords.
     */
    override fun isLoggable(record: LogRecord?): Boolean {
        return when {
            !super.isLoggable(record) -> false
            record == null -> false
            record.loggerName == null -> false
            // Records from any logger whose name contains "okhttp3" are dropped.
            record.loggerName.contains("okhttp3") -> false
            else -> true
        }
    }

    /**
     * Format LogRecord to a string containing all relevant information.
     *
     * @param record the record to be logged.
     * @return The formatted log record containing all relevant information
     */
    private fun formatMessage(record: LogRecord?, element: StackTraceElement, time: String): String {
        // Levels other than these four, such as CONFIG or FINER, yield the bare message with no
        // time or location. A null record yields "".
        return when (record?.level?.intValue()) {
            Level.SEVERE.intValue() -> "${time}ERROR com.selmemex.ats 2.4.0 ${getClassName(element)}${getMethodName(element)}${record.message}"
            Level.WARNING.intValue() -> "${time}WARNING com.selmemex.ats 2.4.0 ${getClassName(element)}${getMethodName(element)}${record.message}"
            Level.INFO.intValue() -> "${time}INFO com.selmemex.ats 2.4.0 ${getClassName(element)}${getMethodName(element)}${record.message}"
            Level.FINE.intValue() -> "${time}DEBUG com.selmemex.ats 2.4.0 ${getClassName(element)}${getMethodName(element)}${record.message}"
            else -> record?.message ?: ""
        }
    }

    /**
     * Format LogRecord to a string containing log file info and message.
     *
     * @param record the record to be logged.
     * @return The formatted log record containing log file info and the message
     */
    private fun formatLogFileEntry(record: LogRecord?, element: StackTraceElement, time: String): String {
        return when (record?.level?.intValue()) {
            Level.SEVERE.intValue() -> "${time}ERROR 2.4.0 ${getClassName(element)}${getMethodName(element)}${getThreadId()}${record.message}\n"
            Level.WARNING.intValue() -> "${time}WARNING 2.4.0 ${getClassName(element)}${getMethodName(element)}${getThreadId()}${record.message}\n"
            Level.INFO.intValue() -> "${time}INFO 2.4.0 ${getClassName(element)}${getMethodName(element)}${getThreadId()}${record.message}\n"
            Level.FINE.intValue() -> "${time}DEBUG 2.4.0 ${getClassName(element)}${getMethodName(element)}${getThreadId()}${record.message}\n"
            else -> record?.message ?: ""
        }
    }

    companion object {

        var isLoggingToFileEnabled: Boolean? = false
        var isLoggingEnabled: Boolean? = false

        var logFile: File? = null

        var logFilePath: File? = null

        /**
         * Setup logging handler for log-records. Removes the existing handlers and sets the level.
         */
        fun setup() {
            // Get the log manager
            val logManager = LogManager.getLogManager()
            // Get Root Logger
            val rootLogger = logManager.getLogger("")
            // Remove old handlers
            rootLogger.handlers.forEach { rootLogger.removeHandler(it) }
            // Add custom handlers
            rootLogger.addHandler(SelmeMexLoggingHandler())
            // Records below FINE never reach this handler.
            rootLogger.level = Level.FINE
        }

        /**
         * Pack a .log file to .zip file
         *
         * @param file File parameter should have .log extension
         */
        private fun packToZip(file: File): Boolean = try {
            // Every ".log" in the absolute path is replaced, ignoring case, so "/d/a.LOG" becomes
            // "/d/a.zip". The entry is named after the full path without its extension.
            ZipOutputStream(FileOutputStream(File("${file.absolutePath.replace(".log", ".zip", ignoreCase = true)}"))).use {
                it.putNextEntry(ZipEntry(file.absolutePath.substringBeforeLast(".")))
                it.write(file.readBytes())
                it.closeEntry()
            }
            true
        } catch (e: ZipException) {
            logW("Log file exception: ${e.message}")
            false
        } catch (e: Exception) {
            logW("Log file exception: ${e.message}")
            false
        }

        /**
         * Pack old .log files to .zip files
         *
         * @param fileFolder Folder containing debug logs
         */
        private fun zipOldFiles(fileFolder: File?) {
            val fileList: MutableList<File> = mutableListOf()
            fileFolder?.listFiles()?.forEach {
                // The extension match ignores case, so "A.LOG" is packed too.
                if (".${it.extension.toLowerCase(Locale.ROOT)}" == ".log") {
                    fileList += it
                }
            }
            fileList.forEach { file ->
                if (packToZip(file)) {
                    file.delete()
                }
            }
        }

        /**
         * Create .log file for this day.
         *
         * @param file File parameter which is a folder for debug logs.
         */
        @Throws(IOException::class)
        fun generateTodayDebugLog(file: File) {
            val logs = "${file.absoluteFile}"
            logFile = File(
                "$logs/${
                    DateTimeHandler.calendarToDate(Calendar.getInstance(), "yyyy-MM-dd")
                }.log"
            )
            if (!file.exists()) {
                // mkdir creates only the last directory, so the parent must already exist.
                file.mkdir()
            }
            // Old files are zipped before today's file is created, so today's file is never
            // packed.
            if (logFile?.exists() == false) {
                zipOldFiles(file)
                logFile?.createNewFile()
            }
        }
    }

    /**
     * Current time formatted according to ISO 8601, followed by a space.
     */
    private fun getTime(): String = "${
        DateTimeHandler.calendarToDate(Calendar.getInstance(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ")
    } "

    /**
     * Name of the current thread.
     *
     * Example: MyServiceExecutor:
     */
    private fun getThreadId(): String = "${Thread.currentThread().name}: "

    /**
     * Extract the method name from a stack trace element.
     * Lambdas are shown by the name of their enclosing class.
     *
     * Example: MyApp() or foo()
     */
    private fun getMethodName(element: StackTraceElement): String {
        return when {
            // Lambda frames are shown by their outer class. For class "Foo$bar$1" with method
            // "invoke", this gives "Foo() ".
            element.methodName.startsWith("invoke") -> "${element.className.substringBefore("$").removeSuffix("$")}() "
            // Only a trailing "$" is removed, so "foo$" gives "foo() ".
            element.methodName.contains("$") -> "${element.methodName.removeSuffix("$")}() "
            else -> "${element.methodName}() "
        }
    }

    /**
     * Extract the file name and line number from a stack trace element.
     *
     * Example: (filename.java:line)
     */
    private fun getClassName(element: StackTraceElement): String {
        val lineNumber = element.lineNumber
        val className = element.fileName
        return "($className:$lineNumber) "
    }

    /**
     * Iterate StackTraceElement to find the line where the log function was called.
     */
    private fun getElementIndex(stackTrace: Array<StackTraceElement>?): Int {
        if (stackTrace != null) {
            // The first seven frames are always skipped. The first later frame outside this
            // handler is taken as the caller. 0 means none was found.
            for (i in 7 until stackTrace.size) {
                val className = stackTrace[i].className ?: ""

                if (!className.contains("SelmeMexLoggingHandler")) {
                    return i
                }
            }
        }
        return 0
    }

    /**
     * Map LogRecord's level to Android log levels.
     *
     * Example: Level.INFO maps to Log.INFO
     */
    private fun getAndroidLevel(level: Level): Int {
        return when (level.intValue()) {
            Level.SEVERE.intValue() -> Log.ERROR
            Level.WARNING.intValue() -> Log.WARN
            Level.INFO.intValue() -> Log.INFO
            Level.FINE.intValue() -> Log.DEBUG
            else -> Log.DEBUG
        }
    }

    /**
     * Send log-records to logcat via the Android Log handler
     */
    override fun publish(record: LogRecord?) {
        if (!isLoggable(record)) {
            return
        }
        val stackTrace = Thread.currentThread().stackTrace
        val elementIndex = getElementIndex(stackTrace)
        // return early if no element is found
        if (elementIndex == 0) {
            return
        }
        val element = stackTrace[elementIndex]
        val level: Level = record?.level ?: Level.FINE
        val androidLevel = getAndroidLevel(level)
        val time = getTime()
        var message = formatMessage(record, element, time)
        var logFileMessage = formatLogFileEntry(record, element, time)
        val throwable = record?.thrown
        if (throwable != null) {
            message += ": " + Log.getStackTraceString(throwable)
        }

        if (throwable != null) {
            logFileMessage += ": " + Log.getStackTraceString(throwable)
        }
        try {
            var SELMEMEX_LOG = "SelmeMexLogger"
            // With console logging off, only WARN and ERROR still reach logcat. A null flag
            // behaves as enabled, because null == false is false.
            if (isLoggingEnabled == false && (androidLevel != Log.WARN && androidLevel != Log.ERROR)) {
                /** Filter logs */
            } else {
                Log.println(androidLevel, SELMEMEX_LOG, message)
            }

            // Log to file
            if (isLoggingToFileEnabled == true) {
                synchronized(SelmeMexLoggingHandler) {
                    logFilePath?.let {
                        // This runs for every record, so a change of day starts a new file and
                        // zips the earlier ones.
                        generateTodayDebugLog(it)
                    }
                    // If logFilePath is null, the previous logFile is reused. If that is null
                    // too, nothing is written.
                    logFile?.appendText(logFileMessage)
                }
            }
        } catch (e: Exception) {
            Log.e(
                "SelmeMexLoggingHandler",
                "Error logging message", e
            )
        }
    }

    override fun close() {}

    override fun flush() {}
}
