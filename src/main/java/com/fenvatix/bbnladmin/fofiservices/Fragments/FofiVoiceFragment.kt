/*
 * Declares a Fragment with no view and no behaviour of its own.
 */
package com.fenvatix.bbnladmin.fofiservices.Fragments

import androidx.fragment.app.Fragment

class FofiVoiceFragment : Fragment()
