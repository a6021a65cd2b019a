package unnamed;

public
interface AuthListener2
    extends AuthListener
{
    void onStatus(String text);

    void onAuthorized();

}
