// Stand-in for the Facebook SDK's FacebookCallback<RESULT> (obfuscated g.f.b0).
package g.f;

public interface b0<T> {
    /** onCancel */
    void a();

    /** onError */
    void b(d0 error);

    void onSuccess(T result);
}
