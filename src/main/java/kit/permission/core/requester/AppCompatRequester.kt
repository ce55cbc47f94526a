package kit.permission.core.requester

import androidx.appcompat.app.AppCompatActivity

/** The requester for an AppCompatActivity host. */
class AppCompatRequester(host: AppCompatActivity) : ActivityRequester(host)
