/*
 * Pairs an error code string with one long data value, both public.
 */
package cloud.norvomex;

public class CloudServerTimeBean {

    public String errorCode;
    public long data;
}
