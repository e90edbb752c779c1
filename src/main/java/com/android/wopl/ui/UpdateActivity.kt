package com.android.wopl.ui

import databinding.ActivityUpdateBinding
import grave.gem.diplomat.R

/** Asks the user to update the app. */
class UpdateActivity : BaseActivity<ActivityUpdateBinding>(R.layout.activity_update)
