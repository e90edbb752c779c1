package fragments

/** The video tab. */
class VideoFragment : TypeFragment("v")
