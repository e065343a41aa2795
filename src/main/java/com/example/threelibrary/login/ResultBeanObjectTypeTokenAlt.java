/*
 * Same as ResultBeanObjectTypeToken: a Gson type token whose subclass captures ResultBean<Object>
 * as a generic type.
 */
package com.example.threelibrary.login;

import com.example.threelibrary.model.ResultBean;

class ResultBeanObjectTypeTokenAlt extends com.google.gson.reflect.TypeToken<ResultBean<Object>> {
}
