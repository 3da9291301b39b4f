/*
 * Declares an abstract AppCompatActivity subclass whose only member is a no-argument constructor.
 */
package com.vivo.browser.tab;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

public abstract class BaseTabActivity extends AppCompatActivity {

    public BaseTabActivity() {
        // 创建的映射没有被保存
        new HashMap<>();
    }

}
