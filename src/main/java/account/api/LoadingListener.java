/*
 * Callback that receives a true or false loading flag.
 */
package account.api;

public interface LoadingListener {
  void setLoading(boolean isLoading);
}
