// Stand-in for the HTTP library's response.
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
