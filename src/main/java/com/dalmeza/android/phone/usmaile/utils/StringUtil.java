/*
 * Turns HTML text into plain text with Android's Html parser. One method keeps line breaks as
 * "<br/>" markers and the other drops all markup.
 */
package com.dalmeza.android.phone.usmaile.utils;

import android.text.Html;
import android.text.Spanned;

public class StringUtil
{

    public static String tagWithoutStr(String tagStr)
    {
        // Strips tags but keeps <br> line breaks as <br/>

        Spanned spContent;

        // handling for &lt or &gt 
        spContent = Html.fromHtml(Html.fromHtml(tagStr.replaceAll("<br>", "{br}").replaceAll("&lt;br&gt;", "{br}")).toString());

        // The double parse first turns escaped entities into real tags and then strips them, so
        // "a&lt;b&gt;c" becomes "ac" and "{br}" comes back as "<br/>".
        String strContent = spContent.toString().replace("{br}", "<br/>");

        return strContent;

    }

    public static String tagWithoutStrBR(String tagStr)
    {
        Spanned spContent;

        spContent = Html.fromHtml(tagStr);

        String strContent = spContent.toString();

        return strContent;

    }
}
