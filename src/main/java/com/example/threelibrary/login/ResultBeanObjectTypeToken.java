/*
 * Gson type token that captures ResultBean<Object> as a full generic type, so a JSON parse keeps
 * the parameter.
 */
package com.example.threelibrary.login;

import com.example.threelibrary.model.ResultBean;

class ResultBeanObjectTypeToken extends com.google.gson.reflect.TypeToken<ResultBean<Object>> {
}
