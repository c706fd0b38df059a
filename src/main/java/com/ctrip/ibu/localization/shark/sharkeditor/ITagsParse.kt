/*
 * Extracts editable key entries from markup in which text is wrapped in <i> tags that carry
 * data-key and data-appid attributes. parseAllKeysZeroWidth starts a recursion: it finds the first
 * opening tag with attributes, reads its attributes, locates the balanced closing tag and records
 * an entry. It then recurses into the tag's content and into the text after it. parseKey is a
 * separate single-tag path that reads values with greedy regexes. Entries are stamped with the
 * current locale and marked as from the server.
 */
package com.ctrip.ibu.localization.shark.sharkeditor

import android.text.TextUtils
import java.util.LinkedHashMap
import java.util.regex.Pattern
import unnamed.LocaleManager

object ITagsParse {

    // 提取i标签的纯文本内容（移除标签）
    private fun extractPureText(html: String): String {
        // Attribute-less tags such as "<i>" are not matched by the first regex, but every "</i>"
        // is removed.
        return html.replace("<i\\s+[^>]*>".toRegex(), "")
            .replace("</i>", "")
            .trim()
    }

    // 查找匹配的结束标签（处理嵌套）
    private fun findMatchingEndTag(html: String, startIndex: Int): Int {
        // Expects startIndex to point at an opening "<i", so depth becomes 1 there. For "<i a><i
        // b>x</i></i>", depth goes 1, 2, back to 1 at the first close and 0 at the second, whose
        // index is returned.
        var depth = 0
        var pos = startIndex

        while (pos < html.length) {
            if (html.startsWith("<i", pos)) {
                depth++
                pos += 2  // 跳过"<i"
            } else if (html.startsWith("</i>", pos)) {
                depth--
                if (depth == 0) return pos
                pos += 4  // 跳过"</i>"
            } else {
                pos++
            }
        }
        return -1
    }

    // 找到字符串中第一个<i 标签，并返回标签的起始位置和内容
    private fun findStartITag(text: String): Pair<Int, String>? {
        // Requires whitespace after "<i", so only tags with attributes start an entry.
        val pattern = Pattern.compile("<i\\s+[^>]*>")
        val matcher = pattern.matcher(text)

        if (matcher.find()) {
            return Pair(matcher.start(), matcher.group())
        }
        return null
    }

    // 递归查找字符串中所有的i标签及其内容
    private fun parseNestedITags(text: String, keyList: MutableList<EditKeyStore>) {
        if (TextUtils.isEmpty(text)) {
            return
        }

        // 查找第一个i标签
        val firstITag = findStartITag(text) ?: return

        val (startIndex, startTag) = firstITag
        val tagInfo = parseTagAttributes(startTag)
        val dataKey: String? = tagInfo["data-key"]
        val dataAppId: String? = tagInfo["data-appid"]

        // 查找对应的结束标签
        val endIndex = findMatchingEndTag(text, startIndex)
        // An unbalanced tag ends parsing of this text and of everything after it.
        if (endIndex == -1) return

        // 提取内容
        val contentStart = startIndex + startTag.length
        val content = text.substring(contentStart, endIndex)

        // 处理当前i标签
        if (!TextUtils.isEmpty(dataKey) && !TextUtils.isEmpty(dataAppId)) {
            // Nested tags are stripped here, so an outer entry's value also holds its inner tags'
            // text. Each inner tag still gets its own entry from the recursion below.
            val pureContent = extractPureText(content)
            val languageCode = LocaleManager.getInstance().currentLocale.locale
            keyList.add(EditKeyStore(dataAppId!!, dataKey!!, pureContent, languageCode, true))
        }

        // 递归处理嵌套内容和剩余内容
        parseNestedITags(content, keyList)

        // Skips the four characters of "</i>" to continue after the matched tag.
        val remainingText = text.substring(endIndex + 4)
        parseNestedITags(remainingText, keyList)
    }

    private fun parseTagAttributes(tagString: String): Map<String, String> {
        // Values may be in single or double quotes, and only the first match of each attribute is
        // kept.
        val attributes: MutableMap<String, String> = LinkedHashMap()

        // 匹配data-key属性
        val keyPattern = Pattern.compile("data-key=['\"]([^'\"]*)['\"]")
        val keyMatcher = keyPattern.matcher(tagString)
        if (keyMatcher.find()) {
            attributes["data-key"] = keyMatcher.group(1)
        }

        // 匹配data-appid属性
        val appidPattern = Pattern.compile("data-appid=['\"]([^'\"]*)['\"]")
        val appidMatcher = appidPattern.matcher(tagString)
        if (appidMatcher.find()) {
            attributes["data-appid"] = appidMatcher.group(1)
        }

        return attributes
    }

    /**
     * 判断变量是否为 EditKeyStore 列表
     * 包括空列表检查
     */
    fun isEditKeyStoreList(value: Any?): Boolean {
        // An empty list returns false, as does a list with any element of another type.
        return when {
            // 检查是否为 List 类型并区分空列表
            value is List<*> -> {
                // 对于非空列表，检查所有元素都是 EditKeyStore
                value.isNotEmpty() && value.all { it is EditKeyStore }
            }

            // 不是 List 类型
            else -> false
        }
    }

    /***
     * 获取所有的key
     */
    fun parseAllKeysZeroWidth(value: String): MutableList<EditKeyStore> {
        val keysList = mutableListOf<EditKeyStore>()

        if (TextUtils.isEmpty(value)) {
            return keysList
        }

        // 使用递归正确解析嵌套结构
        parseNestedITags(value, keysList)
        return keysList
    }


    /**
     * 从标签中有配置的key创建EditKeyStore
     */
    fun parseKey(value: String): EditKeyStore? {
        if (SharkEditor.isValueEditKeyStore(value)) {
            var key: String? = ""
            var appid: String? = ""
            var sharkValue: String? = ""
            // The patterns are greedy: the key match runs to the last quote followed by a space,
            // and all single quotes are then removed.
            var pattern = Pattern.compile("data-key='.*' ")
            var matcher = pattern.matcher(value)
            if (matcher.find()) {
                key = matcher.group()
                key = key.replace("data-key=", "")
                key = key.replace("'", "")
            }

            pattern = Pattern.compile("data-appid='.*'")
            matcher = pattern.matcher(value)
            if (matcher.find()) {
                appid = matcher.group()
                appid = appid.replace("data-appid=", "")
                appid = appid.replace("'", "")
            }

            // Takes the text from the first '>' to the last '<' and drops every angle bracket,
            // e.g. "<i data-key='k' data-appid='a'>Hi</i>" gives "Hi".
            pattern = Pattern.compile(">.*<")
            matcher = pattern.matcher(value)
            if (matcher.find()) {
                sharkValue = matcher.group()
                sharkValue = sharkValue.replace(">", "")
                sharkValue = sharkValue.replace("<", "")
            }

            val locale = LocaleManager.getInstance().currentLocale.locale
            return EditKeyStore(appid!!, key!!, sharkValue, locale, true)
        } else {
            return null
        }
    }
}
