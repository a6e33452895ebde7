// Stand-in for the HTTP library's callback.
package me.jiatao.baselibrary.a.b;

import me.jiatao.baselibrary.a.a.b;

public interface a<T> {

    void a(b<T> response);

    void a(Exception e);
}
