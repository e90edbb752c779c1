package fragments

/** The live TV tab. */
class LiveTvFragment : TypeFragment("t")
