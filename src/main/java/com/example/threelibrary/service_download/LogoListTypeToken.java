/*
 * Gson type token capturing ArrayList<RemenBean.Logo> so deserialized lists keep their element
 * type.
 */
package com.example.threelibrary.service_download;

import com.google.gson.reflect.TypeToken;
import com.jgl.baselibrary.model.RemenBean;

import java.util.ArrayList;

class LogoListTypeToken extends TypeToken<ArrayList<RemenBean.Logo>> {
}
