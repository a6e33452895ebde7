// Stand-in for the response of the HTTP library me.jiatao.baselibrary.
package me.jiatao.baselibrary.a.a;

public class b<T> {

    private final int code;

    public b(int code) {
        this.code = code;
    }

    public int a() {
        return code;
    }
}
